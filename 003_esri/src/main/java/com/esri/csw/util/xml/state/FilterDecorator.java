package com.esri.csw.util.xml.state;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Wraps a state and hands it every callback; subclasses override the events they intercept.
 */
public class FilterDecorator extends FilterState {
    protected final FilterState state;

    public FilterDecorator(FilterState state) {
        this.state = state;
    }

    public void setContentHandler(ContentHandler handler) {
        state.setContentHandler(handler);
    }

    public ContentHandler getContentHandler() {
        return state.getContentHandler();
    }

    public SAXFilterState startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException {
        return state.startElement(uri, localName, qName, attributes);
    }

    public SAXFilterState endElement(String uri, String localName, String qName) throws SAXException {
        return state.endElement(uri, localName, qName);
    }

    public SAXFilterState startDocument() throws SAXException {
        return state.startDocument();
    }

    public SAXFilterState endDocument() throws SAXException {
        return state.endDocument();
    }

    public SAXFilterState characters(char[] chars, int start, int length) throws SAXException {
        return state.characters(chars, start, length);
    }

    public SAXFilterState processingInstruction(String target, String data) throws SAXException {
        return state.processingInstruction(target, data);
    }

    public SAXFilterState ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
        return state.ignorableWhitespace(chars, start, length);
    }

    public SAXFilterState startPrefixMapping(String prefix, String uri) throws SAXException {
        return state.startPrefixMapping(prefix, uri);
    }

    public SAXFilterState endPrefixMapping(String prefix) throws SAXException {
        return state.endPrefixMapping(prefix);
    }

    public SAXFilterState skippedEntity(String name) throws SAXException {
        return state.skippedEntity(name);
    }

    public SAXFilterState setDocumentLocator(Locator loc) {
        return state.setDocumentLocator(loc);
    }
}
