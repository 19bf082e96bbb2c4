/*
 * A terminal SAX filter state. It returns itself from every callback and forwards nothing to a
 * content handler, so once a driver switches to it, all later events of the document are dropped.
 */
package com.esri.csw.util.xml.state;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * The end state: swallows every event.
 */
public class DoneState extends FilterState {

    /**
     * Every callback must be overridden, because the FilterState defaults would forward the event
     * to the content handler.
     */
    public SAXFilterState startElement(String uri, String localName, String qName, Attributes attributes) {
        return this;
    }

    public SAXFilterState endElement(String uri, String localName, String qName) {
        return this;
    }

    public SAXFilterState startDocument() {
        return this;
    }

    public SAXFilterState endDocument() {
        return this;
    }

    public SAXFilterState characters(char[] chars, int start, int length) {
        return this;
    }

    public SAXFilterState processingInstruction(String target, String data) {
        return this;
    }

    public SAXFilterState ignorableWhitespace(char[] chars, int start, int length) {
        return this;
    }

    public SAXFilterState startPrefixMapping(String prefix, String uri) {
        return this;
    }

    public SAXFilterState endPrefixMapping(String prefix) {
        return this;
    }

    public SAXFilterState skippedEntity(String name) {
        return this;
    }

    public SAXFilterState setDocumentLocator(Locator loc) {
        return this;
    }
}
