/*
 * SAX filter that tracks namespace prefix scopes and turns each assert element of the reader
 * namespace into a predicate for the IExpressionReader. The statement attribute is parsed with the
 * namespace context in force, and the result is passed to expression. Every SAX event is also
 * forwarded through XMLFilterImpl. read borrows a pooled XMLReader, makes this filter its content
 * handler and returns the reader to the pool after parsing.
 */
package com.esri.ogc.filter.translator;

import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.parser.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

public class ExpressionFilter extends XMLFilterImpl {
    /**
     * Gives Parser the prefix bindings in scope when a statement is parsed.
     */
    private NamespaceSupport nsSupport = new NamespaceSupport();

    /**
     * True when a namespace context was already pushed for prefix mappings that come before the
     * next startElement.
     */
    private boolean contextActive = false;

    /**
     * Reused buffer that getNonEmptyAttribute fills with the statement text.
     */
    private StringBuffer sb = new StringBuffer();

    private final IExpressionReader events;

    public ExpressionFilter(IExpressionReader events) {
        super();
        this.events = events;
    }

    public void read(InputStream is) throws IOException, SAXException {
        if (null == is) {
            throw new IOException("ItemReader.read(InputStream) ; InputStream is NULL!");
        }
        // The reader goes back to the pool in the finally block even when parsing throws.
        XMLReader reader = SAXState.borrowReaderFromPool();
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(is));
        } finally {
            SAXState.returnReaderToPool(reader);
        }
    }

    public void read(Reader r) throws IOException, SAXException {
        if (null == r) {
            throw new IOException("ItemReader.read(Reader) ; Reader is NULL!");
        }
        XMLReader reader = SAXState.borrowReaderFromPool();
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(r));
        } finally {
            SAXState.returnReaderToPool(reader);
        }
    }

    public void startDocument() throws SAXException {
        nsSupport.reset();
        contextActive = false;
        super.startDocument();
    }

    /**
     * Prefix mappings arrive before the startElement they belong to, so the first one pushes the
     * context that element will use, and later mappings for the same element add to it.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        if (!contextActive) { // call this -when- namespaces are being defined
            nsSupport.pushContext();
            contextActive = true;
        }
        nsSupport.declarePrefix(prefix, uri);
        super.startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        super.endPrefixMapping(prefix);
    }

    public void startElement(String nsuri, String lname, String qname, Attributes atts) throws SAXException {
        if ("http://www.esri.com/metadata/translator/reader/".equals(nsuri)) {
            if ("assert".equals(lname)) {
                // The assert is acted on only when the statement attribute is present and
                // non-empty; otherwise the element is ignored.
                if (SAXState.getNonEmptyAttribute(atts, "statement", sb)) {
                    IPredicate p = null;
                    try {
                        p = new Parser(sb.toString(), nsSupport).parsePredicate();
                    } catch (final Exception ex) {
                        // A parse failure is wrapped in a SAXException, which ends the parse.
                        throw new SAXException(ex);
                    }
                    events.expression(p);
                }
            }
        }
        // Pushes a context when no prefix mapping came first, so each element has exactly one push
        // to match the pop in endElement. Example: for <a xmlns:x="u"><b/></a>, the mapping pushes
        // once, a pushes nothing, b pushes once, and the two end tags pop twice.
        if (!contextActive) {
            nsSupport.pushContext();
        }
        // Reset so the next element's own mappings, if any, push a new context.
        contextActive = false;
        super.startElement(nsuri, lname, qname, atts);
    }

    public void endElement(String nsuri, String lname, String qname) throws SAXException {
        nsSupport.popContext();
        super.endElement(nsuri, lname, qname);
    }
}
