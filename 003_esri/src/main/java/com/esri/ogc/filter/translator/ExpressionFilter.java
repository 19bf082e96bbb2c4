/*
 * Reads an XML document with a reader borrowed from a shared pool and picks out each `assert`
 * element in the reader namespace that has a non-empty `statement` attribute. The statement is
 * parsed into a predicate and handed to the `IExpressionReader` callback; all SAX events are still
 * passed on to the parent filter. `NamespaceSupport` keeps one context per element, so the parser
 * sees the prefixes that are in scope at that element. `contextActive` lets the prefix mapping and
 * `startElement` events share that single push.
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

/**
 * XMLFilterImpl specialized for schemas that may contain assertions.
 *
 */
public class ExpressionFilter extends XMLFilterImpl {


    /** @param events a handler for translator statements encountered during a filter  */
    public ExpressionFilter( final IExpressionReader events) {
	this.events = events;
    }


    /** read and filtered the assertions from an input stream */
    public void read( final InputStream stream) throws IOException, SAXException {
	if( null == stream) throw new IOException( "ItemReader.read(InputStream) ; InputStream is NULL!");
	// The reader goes back to the pool in `finally`, so a failed parse still returns it.
	final XMLReader reader = SAXState.borrowReaderFromPool();
	reader.setContentHandler( this);
	try {
	    reader.parse( new InputSource( stream));
	} finally {
	    SAXState.returnReaderToPool( reader);
	}
    }


    /** read and filtered the assertions from a reader */
    public void read( final Reader reader) throws IOException, SAXException {
	if( null == reader) throw new IOException( "ItemReader.read(Reader) ; Reader is NULL!");
	final XMLReader r = SAXState.borrowReaderFromPool();
	r.setContentHandler( this);
	try {
	    r.parse( new InputSource( reader));
	} finally {
	    SAXState.returnReaderToPool( r);
	}
    }



    /** ContentHandler implementation */

    public void startDocument() throws SAXException {
	// Clears the bindings and the pending flag, so a reused filter starts each document with no
	// leftover state.
	nsSupport.reset();
	contextActive = false;
	super.startDocument();
	return;
    }


    public void startPrefixMapping( String prefix, String uri) throws SAXException {
	// SAX reports an element's prefix mappings before its `startElement`, so the first mapping
	// opens that element's context and later ones add to it.
	if( !contextActive) {
	    nsSupport.pushContext();
	    contextActive = true;
	}
	nsSupport.declarePrefix( prefix, uri);
	super.startPrefixMapping( prefix, uri);
	return;
    }


    /** this is just a pass-through, we do't do anythign with ns info */
    public void endPrefixMapping( String prefix) throws SAXException {
	super.endPrefixMapping( prefix);
	return;
    }


   /** filter any assertions into IModelAssert events */
    public void startElement( String namespace, String local, String qName, Attributes attr) throws SAXException {
	if( Schema.READER_NS.equals( namespace)) {
	    if( "assert".equals( local)) {
		if( SAXState.getNonEmptyAttribute( attr, "statement", sb)) {
		    IPredicate predicate = null;
		    try {
			// `nsSupport` already holds the assert element's own declarations, so prefixes in the
			// statement resolve.
			final Parser tp = new Parser( sb.toString(), nsSupport);
			predicate = tp.parsePredicate();
		    } catch( Exception e) {
			// Any parse failure becomes a `SAXException`, which ends the parse.
			throw new SAXException( e);
		    }
		    events.expression( predicate);
		}
	    } 
	}
	// Each element pushes exactly one context, here or in `startPrefixMapping`, which keeps the
	// pop in `endElement` balanced.
	if( !contextActive) nsSupport.pushContext();
	contextActive = false;
	super.startElement( namespace, local, qName, attr);
	return;
    }
    

    public void endElement( String namespace, String local, String qName) throws SAXException {
	// Drops the bindings declared on the element that is closing.
	nsSupport.popContext();
	super.endElement( namespace, local, qName);
	return;
    }


    
    private NamespaceSupport nsSupport = new NamespaceSupport(); // resets with startDocument
    private boolean contextActive = false; // same
    private StringBuffer sb = new StringBuffer();
    private final IExpressionReader events;
}
