/*
 * Drives the FilterState machine from a SAX parser: each callback goes to the current state, and
 * the state it returns becomes current. Depth and collected text are updated around each call, so
 * states can read them through FilterStateContext. Each document starts again from the initial
 * state, either at the locator call or at startDocument, and the state is dropped at its end.
 */
package com.esri.csw.util.xml.state;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * An XMLFilter that hands each SAX event to its current state and continues with the state the
 * event returns. It tracks the element depth and the text since the last start tag for the states.
 */
public class FilterStateSAXAdapter extends XMLFilterImpl implements FilterStateContext {
    private FilterState initialState = null;
    private SAXFilterState state = null;
    private final StringBuffer sb = new StringBuffer();
    private int level = 0;
    private boolean located = false;

    public FilterStateSAXAdapter() {
    }

    public FilterStateSAXAdapter(FilterState initialState) {
        this.initialState = initialState;
    }

    /**
     * The state each document starts in; subclasses override it.
     */
    protected SAXFilterState getInitialState() {
        return initialState;
    }

    private SAXFilterState current() {
        if (null == state) {
            state = getInitialState();
        }
        return state;
    }

    public int getLevel() {
        return level;
    }

    public boolean isComplete(int x) {
        return x == level;
    }

    public String getChars() {
        return sb.toString();
    }

    public void setDocumentLocator(Locator locator) {
        // The locator arrives before startDocument, so the initial state is set up here; located
        // then stops startDocument from resetting it a second time.
        state = getInitialState().setDocumentLocator(locator);
        located = true;
    }

    public void startDocument() throws SAXException {
        if (!located) {
            // With state null, current() falls back to getInitialState().
            state = null;
        }
        located = false;
        level = 0;
        sb.setLength(0);
        state = current().startDocument();
    }

    public void endDocument() throws SAXException {
        current().endDocument();
        // Dropping the state makes the next document start from getInitialState() again.
        state = null;
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Depth and text are updated before the state is called, so a state sees the new element's
        // depth (1 for the document element) and empty text.
        level++;
        sb.setLength(0);
        state = current().startElement(uri, localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Depth drops only after the state is called, so the state sees the closing element's own
        // depth. Text is not cleared here, so in <a><b>x</b>y</a> the end of a sees "xy".
        state = current().endElement(uri, localName, qName);
        level--;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        sb.append(ch, start, length);
        state = current().characters(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        state = current().ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
        state = current().processingInstruction(target, data);
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        state = current().startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        state = current().endPrefixMapping(prefix);
    }

    public void skippedEntity(String name) throws SAXException {
        state = current().skippedEntity(name);
    }
}
