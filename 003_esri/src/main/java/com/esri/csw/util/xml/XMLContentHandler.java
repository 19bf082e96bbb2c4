/*
 * Thin helper over a SAX ContentHandler. It forwards document and element events and adds
 * dataElement, which writes a start tag, its text and the end tag in one call.
 */
package com.esri.csw.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Convenience writer of SAX events to a ContentHandler: elements and text-only data elements.
 */
public class XMLContentHandler {
    private static final Attributes EMPTY_ATTS = new AttributesImpl();
    private final ContentHandler ch;

    public XMLContentHandler(ContentHandler ch) {
        this.ch = ch;
    }

    public void startDocument() throws SAXException {
        ch.startDocument();
    }

    public void endDocument() throws SAXException {
        ch.endDocument();
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // A null attribute list is replaced by the shared empty one, so the handler never receives
        // null.
        ch.startElement(uri, localName, qName, null == atts ? EMPTY_ATTS : atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        ch.endElement(uri, localName, qName);
    }

    public void dataElement(String uri, String localName, String qName, String text) throws SAXException {
        startElement(uri, localName, qName, EMPTY_ATTS);
        // Null text gives an empty element; any other text goes out as a single characters event.
        if (null != text) {
            ch.characters(text.toCharArray(), 0, text.length());
        }
        endElement(uri, localName, qName);
    }
}
