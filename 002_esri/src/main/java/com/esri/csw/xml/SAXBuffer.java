/*
 * Records one replayable event per SAX content event, in arrival order, while passing each event
 * on unchanged through the XMLFilterImpl chain. A document read once can then be sent again to any
 * number of handlers with toSAX. Each recording method adds its event before calling super, so the
 * list already holds the event when the next filter sees it.
 */
package com.esri.csw.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Records the content events passing through it (and passes them on), so they can be replayed to
 * another handler with toSAX.
 */
public class SAXBuffer extends XMLFilterImpl {

    /**
     * One recorded event; to re-issues it on the given handler with the arguments captured when it
     * was recorded.
     */
    private interface Event {
        void to(ContentHandler h) throws SAXException;
    }

    /**
     * These two instances stand for every document start and end. trim finds them with ==, which
     * works because startDocument and endDocument always add these same objects.
     */
    private static final Event START_DOCUMENT = new Event() {
        public void to(ContentHandler h) throws SAXException {
            h.startDocument();
        }
    };

    private static final Event END_DOCUMENT = new Event() {
        public void to(ContentHandler h) throws SAXException {
            h.endDocument();
        }
    };

    /**
     * Events are kept in the order received, and replay follows that order, so an element's start
     * comes before its content and its end, as the source sent them.
     */
    private final List<Event> events = new ArrayList<Event>();

    /** replays the recorded events */
    public void toSAX(ContentHandler h) throws SAXException {
        // Replay runs on the calling thread. An exception from h stops the loop, leaving later
        // events unsent but still recorded.
        for (Event e : events) {
            e.to(h);
        }
    }

    /** drops startDocument and endDocument, so the events can be replayed inside another document */
    public void trim() {
        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<Event> it = events.iterator(); it.hasNext();) {
            Event e = it.next();
            if (START_DOCUMENT == e || END_DOCUMENT == e) {
                it.remove();
            }
        }
    }

    public void clear() {
        events.clear();
    }

    public void startDocument() throws SAXException {
        events.add(START_DOCUMENT);
        super.startDocument();
    }

    public void endDocument() throws SAXException {
        events.add(END_DOCUMENT);
        super.endDocument();
    }

    public void startElement(final String uri, final String localName, final String qName, Attributes atts) throws SAXException {
        // AttributesImpl copies the attribute list, since a SAX parser may reuse the Attributes
        // object once startElement returns; the strings themselves are immutable and are captured
        // directly.
        final Attributes copy = new AttributesImpl(atts);
        events.add(new Event() {
            public void to(ContentHandler h) throws SAXException {
                h.startElement(uri, localName, qName, copy);
            }
        });
        super.startElement(uri, localName, qName, atts);
    }

    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        events.add(new Event() {
            public void to(ContentHandler h) throws SAXException {
                h.endElement(uri, localName, qName);
            }
        });
        super.endElement(uri, localName, qName);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may overwrite ch after the call, so only the slice from start to start+length
        // is copied. For example, a 100-char ch with start 10 and length 5 becomes a 5-char array
        // that replay sends as (copy, 0, 5).
        final char[] copy = new char[length];
        System.arraycopy(ch, start, copy, 0, length);
        events.add(new Event() {
            public void to(ContentHandler h) throws SAXException {
                h.characters(copy, 0, copy.length);
            }
        });
        super.characters(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        final char[] copy = new char[length];
        System.arraycopy(ch, start, copy, 0, length);
        events.add(new Event() {
            public void to(ContentHandler h) throws SAXException {
                h.ignorableWhitespace(copy, 0, copy.length);
            }
        });
        super.ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(final String target, final String data) throws SAXException {
        events.add(new Event() {
            public void to(ContentHandler h) throws SAXException {
                h.processingInstruction(target, data);
            }
        });
        super.processingInstruction(target, data);
    }

    public void startPrefixMapping(final String prefix, final String uri) throws SAXException {
        events.add(new Event() {
            public void to(ContentHandler h) throws SAXException {
                h.startPrefixMapping(prefix, uri);
            }
        });
        super.startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(final String prefix) throws SAXException {
        events.add(new Event() {
            public void to(ContentHandler h) throws SAXException {
                h.endPrefixMapping(prefix);
            }
        });
        super.endPrefixMapping(prefix);
    }
}
