/*
 * Emits SAX events to a ContentHandler while tracking which prefix each namespace URI was declared
 * with. Callers declare prefixes first, queue attributes with addAttribute, then call
 * startElement, which builds qualified names from the map, passes the queued attributes and clears
 * them. endElement rebuilds the same qualified names. end sends endPrefixMapping for every URI
 * still in the map without removing it.
 */
package com.esri.csw.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public final class NSHelper {
  /**
   * Maps namespace URI to prefix. Because it is keyed by URI, each URI has one prefix, while two
   * URIs may share a prefix.
   */
  private Map nsMap = null;
  /**
   * Namespace used by the one-argument startElement and endElement; startElement throws unless it
   * was declared first.
   */
  private String defaultNS = "";
  private AttributesImpl attributes = new AttributesImpl();
  /**
   * Receives every event directly; only pending attributes are held back.
   */
  private ContentHandler sax;

  public NSHelper(ContentHandler sax, String defaultUri) {
    this.nsMap = new HashMap();
    this.defaultNS = defaultUri;
    this.sax = sax;
  }

  public String getPrefix(String namespaceURI) {
    return (String) nsMap.get(namespaceURI);
  }

  public NSHelper(ContentHandler sax) {
    this.nsMap = new HashMap();
    this.defaultNS = "";
    this.sax = sax;
  }

  public void reset() {
    attributes.clear();
  }

  public void end() throws SAXException {
    for (Iterator i = nsMap.keySet().iterator(); i.hasNext();) {
      String nuri = (String) i.next();
      // HashMap order, so mappings end in no fixed order; calling end twice sends them twice.
      sax.endPrefixMapping((String) nsMap.get(nuri));
    }
  }

  public void declPrefix(String prefix, String namespaceUri) throws SAXException {
    // Redeclaring a URI, even with another prefix, is ignored and sends no event.
    if (!nsMap.containsKey(namespaceUri)) {
      nsMap.put(namespaceUri, prefix);
      sax.startPrefixMapping(prefix, namespaceUri);
    }
  }

  public void undeclNamespace(String namespaceUri) throws SAXException {
    if (nsMap.containsKey(namespaceUri)) {
      sax.endPrefixMapping((String) nsMap.get(namespaceUri));
      nsMap.remove(namespaceUri);
    } else {
      throw new SAXException("Can't undeclare an namespace that was never declared:" + namespaceUri);
    }
  }

  public void addAttribute(String localName, String value) throws SAXException {
    // No namespace; the qualified name is the local name and the type is CDATA.
    attributes.addAttribute("", localName, localName, "CDATA", value);
  }

  public void addAttribute(String namespaceUri, String localName, String value) throws SAXException {
    String prefix = (String) nsMap.get(namespaceUri);
    if (null != prefix) {
      // An empty prefix gives a bare qualified name; otherwise, for example, prefix "csw" and
      // local name "Record" give "csw:Record".
      if (0 == prefix.length()) attributes.addAttribute(namespaceUri, localName, localName, "CDATA", value);
      else attributes.addAttribute(namespaceUri, localName, prefix + ":" + localName, "CDATA", value);
    } else {
      throw new SAXException("namespace not declared: " + namespaceUri);
    }
  }

  public final void data(String text) throws SAXException {
    // An empty string still produces a characters call of length zero; nonEmptyData skips it.
    if (null != text) sax.characters(text.toCharArray(), 0, text.length());
  }

  public final void nonEmptyData(String text) throws SAXException {
    if (null != text && 0 < text.length()) sax.characters(text.toCharArray(), 0, text.length());
  }

  public void startDocument() throws SAXException {
    sax.startDocument();
  }

  public void startElement(String localName) throws SAXException {
    String prefix = (String) nsMap.get(defaultNS);
    if (null != prefix) {
      if (0 == prefix.length()) sax.startElement(defaultNS, localName, localName, attributes);
      else sax.startElement(defaultNS, localName, prefix + ":" + localName, attributes);
      // Cleared only after the event, so the queued attributes go to this element alone.
      attributes.clear();
    } else {
      throw new SAXException("namespace not declared: " + defaultNS);
    }
  }

  public void startElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
    // Passes the given attributes; queued ones stay for the next short-form startElement.
    sax.startElement(namespaceUri, localName, qName, attributes);
  }

  public void startElement(String namespaceUri, String localName) throws SAXException {
    String prefix = (String) nsMap.get(namespaceUri);
    if (null != prefix) {
      if (0 == prefix.length()) sax.startElement(namespaceUri, localName, localName, attributes);
      else sax.startElement(namespaceUri, localName, prefix + ":" + localName, attributes);
      attributes.clear();
    } else {
      throw new SAXException("namespace not declared: " + namespaceUri);
    }
  }

  public void endElement(String localName) throws SAXException {
    String prefix = (String) nsMap.get(defaultNS);
    if (null != prefix) {
      if (0 == prefix.length()) sax.endElement(defaultNS, localName, localName);
      else sax.endElement(defaultNS, localName, prefix + ":" + localName);
    } else {
      // Unlike startElement, an undeclared default namespace does not throw here; the local name
      // serves as the qualified name.
      sax.endElement(defaultNS, localName, localName);
    }
  }

  public void endElement(String namespaceUri, String localName) throws SAXException {
    String prefix = (String) nsMap.get(namespaceUri);
    if (null != prefix) {
      if (0 == prefix.length()) sax.endElement(namespaceUri, localName, localName);
      else sax.endElement(namespaceUri, localName, prefix + ":" + localName);
    } else {
      throw new SAXException("namespace not declared: " + namespaceUri);
    }
  }

  public void endElement(String namespaceUri, String localName, String qName) throws SAXException {
    sax.endElement(namespaceUri, localName, qName);
  }

}
