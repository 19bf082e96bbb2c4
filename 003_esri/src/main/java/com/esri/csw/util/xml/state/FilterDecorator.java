/*
 * A filter state that wraps another state and forwards each SAX callback to it, so subclasses can
 * intercept chosen events while the other events keep the wrapped state's behaviour. The content
 * handler is stored on the wrapped state, not on the decorator. After each callback the decorator
 * stays current as long as the wrapped state stays put; when the wrapped state switches, the new
 * state replaces the decorator.
 */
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
        return next(state.startElement(uri, localName, qName, attributes));
    }

    public SAXFilterState endElement(String uri, String localName, String qName) throws SAXException {
        return next(state.endElement(uri, localName, qName));
    }

    public SAXFilterState startDocument() throws SAXException {
        return next(state.startDocument());
    }

    public SAXFilterState endDocument() throws SAXException {
        return next(state.endDocument());
    }

    public SAXFilterState characters(char[] chars, int start, int length) throws SAXException {
        return next(state.characters(chars, start, length));
    }

    public SAXFilterState processingInstruction(String target, String data) throws SAXException {
        return next(state.processingInstruction(target, data));
    }

    public SAXFilterState ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
        return next(state.ignorableWhitespace(chars, start, length));
    }

    public SAXFilterState startPrefixMapping(String prefix, String uri) throws SAXException {
        return next(state.startPrefixMapping(prefix, uri));
    }

    public SAXFilterState endPrefixMapping(String prefix) throws SAXException {
        return next(state.endPrefixMapping(prefix));
    }

    public SAXFilterState skippedEntity(String name) throws SAXException {
        return next(state.skippedEntity(name));
    }

    public SAXFilterState setDocumentLocator(Locator loc) {
        return next(state.setDocumentLocator(loc));
    }

    /**
     * If the wrapped state returns itself, the decorator is returned so that the next event passes
     * through it again. Any other state is returned unchanged; e.g. a wrapped state that moves to
     * a DoneState leaves the decorator behind.
     */
    private SAXFilterState next(SAXFilterState result) {
        return result == state ? this : result;
    }
}
