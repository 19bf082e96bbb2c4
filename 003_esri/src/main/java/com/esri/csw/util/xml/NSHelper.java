package com.esri.csw.util.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * NSHelper provides a number of helper methods for assisting with
 * resolving namespaces, setting the default namespace, tracking
 * prefix/namespace associations, and firing SAX events. It can
 * operate in namespace mode by setting prefUri as the default namespace
 * or in non-namespace mode by leaving prefUri as null. NSHelper
 * maintains state for the current element and attributes. It clears
 * the state immediately after start element and attributes events. The
 * two typical use cases for this class are:
 *
 * 1) non-namespace mode startEvent() addAttributes() endEvent()
 * 2) namespace mode declPrefix() startEvent() efficient pattern, use
 * ns name addAttributes() use full namespace and define a qualified
 * name endEvent() 3) namespace mode startEvent() using full namespaces
 * not efficient addAttributes()
 *
 *
 * todo: find a better name for data()
 */
public final class NSHelper {
    /**
     * Maps namespace URI to prefix, so lookups go by URI and each URI holds at most one prefix at
     * a time.
     */
    private Map nsMap;
    private String defaultNS = "";
    private AttributesImpl attributes = new AttributesImpl();
    private ContentHandler sax;

    /**
     * Initialize an NSHelper with content handler and default namespace.
     *
     * @param sax The SAX content handler that will receive start, stop
     *            element, data, and attribute events.
     * @param prefUri The default namespace. Calls to startElement(local)
     *              and endElement(local) may use it.
     */
    public NSHelper(ContentHandler sax, String prefUri) {
        // The default namespace must still be registered through declPrefix before the
        // one-argument start and end methods can resolve a prefix for it.
        this.nsMap = new HashMap();
        this.defaultNS = prefUri;
        this.sax = sax;
    }

    /**
     * Returns null when the URI was never declared or was undeclared; an empty string means the
     * namespace was declared as the default with no prefix.
     */
    public String getPrefix(String uri) {
        return (String) this.nsMap.get(uri);
    }

    /**
     * With this constructor the default namespace is the empty string, so startElement(local) only
     * works after declPrefix was called with an empty URI.
     */
    public NSHelper(ContentHandler sax) {
        this.nsMap = new HashMap();
        this.defaultNS = "";
        this.sax = sax;
    }

    /**
     * Clear any attributes that may be queued up. This method should only
     * need to be called if it is felt that something has gone wrong and a
     * reset is necessary. Attributes will be automatically cleared just
     * after firing start element events.
     */
    public void reset() {
        this.attributes.clear();
    }

    /**
     * Fire end prefix mapping events for any namespaces that were declared
     * via the declPrefix method. SAX requires a corresponding end prefix
     * event for each start prefix event. This method is in lieu of calling
     * undeclNamespace for each prefix/namespace that was declared.
     * @throws org.xml.sax.SAXException
     */
    public void end() throws SAXException {
        // Entries are not removed here, so calling end twice fires the end prefix events twice,
        // and a later declPrefix for the same URI is silently ignored.
        for (Iterator it = this.nsMap.keySet().iterator(); it.hasNext(); ) {
            this.sax.endPrefixMapping((String) this.nsMap.get(it.next()));
        }
    }

    /**
     * Declare a new namespace.  If the namespace has already been declared,
     * nothing more will happen so it is possible to call this method as many
     * times as is desired or necessary.
     *
     * @param prefix The short name for the namespace (i.e. with xml the
     *               short name would be 'xml'.
     * @param nsUri  The namespace uri (with xml the namespace is:
     *                 http://www.w3.org/XML/1998/namespace.
     *
     * @throws org.xml.sax.SAXException
     */
    public void declPrefix(String prefix, String nsUri)
            throws SAXException {
        // Keyed by URI, so a second prefix for an already declared URI is dropped without an
        // event, and the first prefix stays in use.
        if (!this.nsMap.containsKey(nsUri)) {
            this.nsMap.put(nsUri, prefix);
            this.sax.startPrefixMapping(prefix, nsUri);
        }
    }

    /**
     * Remove a namespace.
     *
     * @param nsUri The namespace uri to be removed.
     * @throws SAXException If the namespace is not defined.
     */
    public void undeclNamespace(String nsUri) throws SAXException {
        if (this.nsMap.containsKey(nsUri)) {
            // The end event carries the prefix, not the URI, so the prefix has to be looked up
            // before the entry is removed.
            this.sax.endPrefixMapping((String) this.nsMap.get(nsUri));
            this.nsMap.remove(nsUri);
        }
        else {
            throw new SAXException(
              "Can't undeclare an namespace that was never declared:" + nsUri);
        }
    }

    /**
     * Add a non-namespaced attribute. The attribute may be added
     * at any time, but this method is slightly more efficient than
     * addAttribute(uri local) so it should only be used if it is
     * clear that the attribute is non-namespaced. The attribute added
     * will be cleared immediately after the startElement event.
     *
     * @param local The localname of the attribute.
     * @param value The value of the attribute
     *
     * @throws org.xml.sax.SAXException
     */
    public void addAttribute(String local, String value) throws SAXException {
        // An empty URI with qName equal to the local name marks the attribute as unqualified; it
        // stays queued until the next startElement that clears the attributes.
        this.attributes.addAttribute("", local, local, "CDATA", value);
    }

    /**
     * Add a namespaced attribute. The attribute may be added
     * at any time, but it is a good practice to call this method
     * immediately before the startElement method. It can be called
     * multiple times prior to the event.
     *
     * @param uri The namespace uri. Note: prefix/namespace should be declared
     *            prior to adding attributes defined with such namespace.
     * @param local The localname of the attribute.
     * @param value The value of the attribute.
     *
     * @throws org.xml.sax.SAXException
     */
    public void addAttribute(String uri, String local, String value)
            throws SAXException {
        // An empty prefix gives an unprefixed qName, so an attribute in a declared default
        // namespace looks like a plain local attribute.
        String prefix = (String) this.nsMap.get(uri);

        if (null != prefix) {
            if (0 == prefix.length()) {
                this.attributes.addAttribute(uri, local, local, "CDATA", value);
            }
            else {
                this.attributes.addAttribute
                        (uri, local, prefix + ":" + local, "CDATA", value);
            }
        }
        else {
            // Throwing here keeps an attribute with an unresolved namespace out of the queue
            // instead of emitting one with a bad qName.
            throw new SAXException("namespace not declared: " + uri);
        }
    }

    /**
     * Send a data event (aka a character event). A data event is sent
     * even if the data contains only whitespace. Namespaces are not
     * relevant, so this is a simple pass-through method.
     *
     * @param cdata A string of characters to send in this event. It may
     *              consist of only whitespace.
     */
    public final void data(String cdata) throws SAXException {
        // Null sends nothing, but an empty string still sends a zero-length characters event.
        if (null != cdata) {
            this.sax.characters(cdata.toCharArray(), 0, cdata.length());
        }
    }

    /**
     * Send a data event only if cdata is not empty.
     * Namespaces are not relevant, so this is a simple pass-through.
     *
     * @param cdata A string containing characters.
     */
    public final void nonEmptyData(String cdata) throws SAXException {
        if ((null != cdata) && (0 < cdata.length())) {
            this.sax.characters(cdata.toCharArray(), 0, cdata.length());
        }
    }

    public void startDocument() throws SAXException {
        this.sax.startDocument();
    }

    /**
     * Begin an element using the local name of the default namespace.
     *
     * @param local The localname to use. It is assumed that the local name
     *              has a namespace associated with it.
     */
    public void startElement(String local) throws SAXException {
        // The prefix is looked up at each call, so a later declPrefix or undeclNamespace changes
        // how the default-namespace elements are named.
        String prefix = (String) this.nsMap.get(this.defaultNS);

        if (null != prefix) {
            if (0 == prefix.length()) {
                this.sax.startElement(this.defaultNS, local, local,
                                      this.attributes);
            }
            else {
                this.sax.startElement
                        (this.defaultNS, local, prefix + ":" + local,
                         this.attributes);
            }

            // Only the queued attributes are cleared; on the throwing branch they stay queued and
            // go out with the next element unless reset is called.
            this.attributes.clear();
        }
        else {
            throw new SAXException("namespace not declared: " + this.defaultNS);
        }
    }

    /**
     * Begin an element using a (probably previously declared) uri and local
     * name. This is the most efficient of all startEvent methods, because none
     * of the methods here require string manipulation. However this method is
     * not necessarily the easiest to use since uri, local, and qName means one
     * additional declPrefix must be used to match namespaces.
     *
     * @param uri The namespace uri.
     * @param local The localname.
     * @param qname The combination of prefix:localname.
     * @param atts The attributes for the element. This give an advanced
     *             use the option of NOT using the NSHelper methods for
     *             attributes.
     * @throws org.xml.sax.SAXException
     */
    public void startElement(String uri, String local, String qname,
                             Attributes atts) throws SAXException {
        // Passes the caller's attributes straight through, so the queued attributes are neither
        // used nor cleared here.
        this.sax.startElement(uri, local, qname, atts);
    }

    /**
     * Begin an element using a uri and local name. This is similar to the
     * one param startElement method, but it allows more flexibility during
     * namespace resolution.
     *
     * @param uri The namespace uri
     * @param local The localname.
     * @throws org.xml.sax.SAXException
     */
    public void startElement(String uri, String local) throws SAXException {
        String prefix = (String) this.nsMap.get(uri);

        if (null != prefix) {
            if (0 == prefix.length()) {
                this.sax.startElement(uri, local, local, this.attributes);
            }
            else {
                this.sax.startElement
                        (uri, local, prefix + ":" + local, this.attributes);
            }

            // Clearing after the event lets the handler read the attributes during startElement,
            // while keeping them off the next element.
            this.attributes.clear();
        }
        else {
            throw new SAXException("namespace not declared: " + uri);
        }
    }

    /**
     * End an element using the local name of the default namespace.
     *
     * @param local The localname.
     */
    public void endElement(String local) throws SAXException {
        // Unlike the other prefix lookups, an undeclared default namespace does not throw here and
        // falls back to the bare local name.
        String prefix = (String) this.nsMap.get(this.defaultNS);

        if (null != prefix) {
            if (0 == prefix.length()) {
                this.sax.endElement(this.defaultNS, local, local);
            }
            else {
                this.sax.endElement
                        (this.defaultNS, local, prefix + ":" + local);
            }
        }
        else {
            // With the default empty namespace and no declaration this still ends the element by
            // local name, so it pairs with start events fired some other way.
            this.sax.endElement(this.defaultNS, local, local);
        }
    }

    /**
     * End an element using a (probably previously declared) uri and local
     * name. The namespace must have been declared with declPrefix.
     *
     * @param uri The namespace uri.
     * @param local The localname.
     * @throws org.xml.sax.SAXException
     */
    public void endElement(String uri, String local)
            throws SAXException {
        String prefix = (String) this.nsMap.get(uri);

        if (null != prefix) {
            if (0 == prefix.length()) {
                this.sax.endElement(uri, local, local);
            }
            else {
                this.sax.endElement(uri, local, prefix + ":" + local);
            }
        }
        else {
            throw new SAXException("namespace not declared: " + uri);
        }
    }

    /**
     * Cause an end event to be fired. This is a simple pass-through to the
     * content handler.
     *
     * @param uri The namespace uri.
     * @param local The localname.
     * @param qname The combination of prefix:localname.
     * @throws org.xml.sax.SAXException
     */
    public void endElement(String uri, String local, String qname)
            throws SAXException {
        this.sax.endElement(uri, local, qname);
    }
}
