/*
 * A filter state that takes every SAX event into its own SAXBuffer and returns itself, so the
 * state machine stays here while recording. Recorded events go out only through flushEvents,
 * called by a user or by endDocument once setFlushOnEndDocument(true) was given. recycle readies
 * the state for the next document.
 */
package com.esri.csw.xml.state;

import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.csw.xml.SAXBuffer;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Records the events it receives instead of passing them on; flushEvents replays them.
 */
public class BufferingState extends FilterState {
    /**
     * The buffer's content handler is not set here, so its XMLFilterImpl forwarding reaches
     * nothing unless a caller sets one through getSAXBuffer.
     */
    private final SAXBuffer buffer = new SAXBuffer();
    private boolean flushOnEndDocument = false;

    /** replays the recorded events to the handler and forgets them */
    public void flushEvents(ContentHandler handler) throws SAXException {
        buffer.toSAX(handler);
        // The buffer is cleared only after a full replay; if the handler throws, the events stay
        // recorded.
        buffer.clear();
    }

    /** forgets the recorded events, ready for the next document */
    public void recycle() {
        buffer.clear();
        // The flag is reset too, so a recycled state records without flushing until it is told
        // again.
        flushOnEndDocument = false;
    }

    /** when true, endDocument replays the recorded events to the state's content handler */
    public void setFlushOnEndDocument(boolean flush) {
        this.flushOnEndDocument = flush;
    }

    public SAXBuffer getSAXBuffer() {
        return buffer;
    }

    public SAXFilterState startDocument() throws SAXException {
        buffer.startDocument();
        return this;
    }

    public SAXFilterState endDocument() throws SAXException {
        // The end of the document is recorded before the flush, so the replay includes it. With
        // the flag off or no handler, the events wait for flushEvents or recycle.
        buffer.endDocument();
        if (flushOnEndDocument && null != getContentHandler()) {
            flushEvents(getContentHandler());
        }
        return this;
    }

    public SAXFilterState startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        buffer.startElement(uri, localName, qName, atts);
        return this;
    }

    public SAXFilterState endElement(String uri, String localName, String qName) throws SAXException {
        buffer.endElement(uri, localName, qName);
        return this;
    }

    public SAXFilterState characters(char[] ch, int start, int length) throws SAXException {
        buffer.characters(ch, start, length);
        return this;
    }

    public SAXFilterState ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        buffer.ignorableWhitespace(ch, start, length);
        return this;
    }

    public SAXFilterState processingInstruction(String target, String data) throws SAXException {
        buffer.processingInstruction(target, data);
        return this;
    }

    public SAXFilterState startPrefixMapping(String prefix, String uri) throws SAXException {
        buffer.startPrefixMapping(prefix, uri);
        return this;
    }

    public SAXFilterState endPrefixMapping(String prefix) throws SAXException {
        buffer.endPrefixMapping(prefix);
        return this;
    }
}
