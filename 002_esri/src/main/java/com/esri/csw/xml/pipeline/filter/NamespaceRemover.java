/*
 * Strips namespaces from a SAX stream while active: elements and attributes are passed on with
 * only their local names, xmlns attributes are dropped, and prefix mapping events are swallowed.
 * When inactive, every event passes through unchanged.
 */
package com.esri.csw.xml.pipeline.filter;

import javax.xml.XMLConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 *   When active, this filter binds all names to the empty namespace and drops
 *   namespace declarations.
 */
public class NamespaceRemover extends XMLFilterImpl {

    /**
     * Reused and cleared for each element, so a handler that keeps the attributes after
     * startElement sees them replaced at the next element.
     */
    private AttributesImpl newAtts;
    private boolean isActive = true;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public NamespaceRemover() {
        newAtts = new AttributesImpl();
    }

    @Override
    public void startElement(String uri, String localName, String rawName, Attributes atts) throws SAXException {
        if (isActive) {
            newAtts.clear();
            // Namespace declaration attributes are left out; every other attribute keeps its type
            // and value but loses its URI and qualified name.
            for (int i = 0, len = atts.getLength(); i < len; ++i) {
                String attUri = atts.getURI(i);
                if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attUri)) {
                    newAtts.addAttribute(XMLConstants.NULL_NS_URI, atts.getLocalName(i), XMLConstants.NULL_NS_URI,
                            atts.getType(i), atts.getValue(i));
                }
            }
            // The qualified name is set to the empty string as well, so downstream sees only the
            // local name.
            super.startElement(XMLConstants.NULL_NS_URI, localName, XMLConstants.NULL_NS_URI, newAtts);
        } else {
            super.startElement(uri, localName, rawName, atts);
        }
    }

    public void endElement(String uri, String localName, String rawName) throws SAXException {
        if (isActive) {
            super.endElement(XMLConstants.NULL_NS_URI, localName, XMLConstants.NULL_NS_URI);
        } else {
            super.endElement(uri, localName, rawName);
        }
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        if (!isActive) {
            super.startPrefixMapping(prefix, uri);
        }
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        if (!isActive) {
            super.endPrefixMapping(prefix);
        }
    }
}
