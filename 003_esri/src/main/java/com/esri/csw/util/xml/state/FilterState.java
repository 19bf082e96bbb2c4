package com.esri.csw.util.xml.state;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A pass-through state: every event goes to the content handler, when one is set, and the state
 * stays. Subclasses override the events they react to and return the next state.
 */
public class FilterState implements SAXFilterState {
    /** depth and text of the element being read, for states that need them */
    protected FilterStateContext filterStateContext = null;
    private ContentHandler contentHandler = null;
    /** the state that transitioned into this one */
    private FilterState previousState = null;

    public FilterState() {
    }

    public FilterState(ContentHandler contentHandler) {
        this.contentHandler = contentHandler;
    }

    public FilterState(FilterStateContext filterStateContext) {
        this.filterStateContext = filterStateContext;
    }

    /**
     * Called when this state is switched into; returns the state that takes the next event.
     */
    protected SAXFilterState enterState() {
        return this;
    }

    /**
     * Switches into the next state, which remembers this one as its previous state.
     */
    public SAXFilterState transition(FilterState next) {
        next.previousState = this;
        return next.enterState();
    }

    /**
     * The state that transitioned into this one.
     */
    public SAXFilterState transitionPreviousState() {
        return previousState;
    }

    public FilterState copy() {
        FilterState copy = new FilterState(filterStateContext);
        copy.contentHandler = this.contentHandler;
        return copy;
    }

    public void setContentHandler(final ContentHandler handler) {
        this.contentHandler = handler;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public SAXFilterState startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException {
        if (null != contentHandler) contentHandler.startElement(uri, localName, qName, attributes);
        return this;
    }

    public SAXFilterState endElement(String uri, String localName, String qName) throws SAXException {
        if (null != contentHandler) contentHandler.endElement(uri, localName, qName);
        return this;
    }

    public SAXFilterState startDocument() throws SAXException {
        if (null != contentHandler) contentHandler.startDocument();
        return this;
    }

    public SAXFilterState endDocument() throws SAXException {
        if (null != contentHandler) contentHandler.endDocument();
        return this;
    }

    public SAXFilterState characters(char[] chars, int start, int length) throws SAXException {
        if (null != contentHandler) contentHandler.characters(chars, start, length);
        return this;
    }

    public SAXFilterState processingInstruction(String target, String data) throws SAXException {
        if (null != contentHandler) contentHandler.processingInstruction(target, data);
        return this;
    }

    public SAXFilterState ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
        if (null != contentHandler) contentHandler.ignorableWhitespace(chars, start, length);
        return this;
    }

    public SAXFilterState startPrefixMapping(String prefix, String uri) throws SAXException {
        if (null != contentHandler) contentHandler.startPrefixMapping(prefix, uri);
        return this;
    }

    public SAXFilterState endPrefixMapping(String prefix) throws SAXException {
        if (null != contentHandler) contentHandler.endPrefixMapping(prefix);
        return this;
    }

    public SAXFilterState skippedEntity(String name) throws SAXException {
        if (null != contentHandler) contentHandler.skippedEntity(name);
        return this;
    }

    public SAXFilterState setDocumentLocator(Locator loc) {
        if (null != contentHandler) contentHandler.setDocumentLocator(loc);
        return this;
    }
}
