/*
 * Routes each SAX callback through a swappable state object, replacing the current state with
 * whatever that call returns, so the handling changes as the document advances. The states come
 * from an InlineStateFactory, which is handed the pipeline context, the buffer and the pipeline
 * manager on every reset. At parse time the parent decides the role: with no upstream XMLFilter
 * this filter acts as the head, takes the factory's filter state and replays the stored buffer
 * into itself; otherwise it takes the store state and lets the parent parse the real input. Reader
 * properties and features are not kept per instance but passed to one reader shared by every
 * instance.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.SAXBuffer;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.csw.util.xml.state.SAXState;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

public class SAXBufferSourceFilter extends PipelineFilterBase implements ResetFilter {

	/**
	 * Supplies every state; it is given the context, buffer, manager and current content handler
	 * that the states are built from.
	 */
	private InlineStateFactory stateFactory;

	private SAXFilterState state;

	private SAXBuffer saxBuffer;

	/**
	 * Recomputed from the parent's type on each parse and cleared by reset.
	 */
	private boolean isHeadFilter = false;

	/**
	 * Static, so a property or feature set through any instance is seen by all of them.
	 */
	private static XMLReader defaultReader = SAXState.newReader();
    
	public SAXBufferSourceFilter(SAXBuffer saxBuffer) {
		this.saxBuffer = saxBuffer;
		stateFactory = new InlineStateFactory();
		reset();
	}

    /**
     * Clears the head flag and rewires the factory, which puts the filter back in the factory's
     * initial state.
     */
    public final void reset() {
        isHeadFilter = false;
        resetFactory();
    }
	

	private void resetFactory() {
        stateFactory.setPipelineContext( getPipelineContext() );
        stateFactory.setSaxBuffer(saxBuffer);
        // The manager is read from the same context, so getPipelineContext must return a non-null
        // context whenever reset runs, including from the constructor.
        stateFactory.setPipelineManager( getPipelineContext().getPipelineManager() );
        state=stateFactory.getInitialState();
	}

	public void parse(InputSource input) throws SAXException,
			IOException {
		// instanceof is false for a null parent too, so a filter with no parent also counts as the
		// head.
		isHeadFilter = !(getParent() instanceof XMLFilter);
        // The factory gets the current downstream handler before the new state is taken from it.
        stateFactory.setContentHandler( getContentHandler());
        if(isHeadFilter){
        	state = stateFactory.getFilterState();
            // toSAX delivers the buffered events back into this filter's own callbacks, so they
            // pass through the filter state just chosen.
            saxBuffer.toSAX(this);
        }else{
        	state = stateFactory.getStoreState();
            super.parse(input);
        }
	}

	/**
	 * Same choice as the InputSource overload, for input given as a system identifier.
	 */
	public void parse(String input) throws SAXException, IOException {
		isHeadFilter = !(getParent() instanceof XMLFilter);
        stateFactory.setContentHandler( getContentHandler());
        if(isHeadFilter){
            state = stateFactory.getFilterState();
        	saxBuffer.toSAX(this);
        }else{
        	state = stateFactory.getStoreState();
            super.parse(input);
        }
	}

	/**
	 * Every callback below follows this pattern: the current state handles the event and returns
	 * the state that receives the next one.
	 */
	public void startDocument() throws SAXException {
		state = state.startDocument();
	}

	public void endDocument() throws SAXException {
		state = state.endDocument();
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		state = state.startElement(namespaceURI, localName, qName, atts);
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		state = state.endElement(namespaceURI, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		state = state.characters(ch, start, length);
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		state = state.processingInstruction(target, data);
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		state = state.ignorableWhitespace(ch, start, length);
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		state = state.startPrefixMapping(prefix, uri);
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		state = state.endPrefixMapping(prefix);
	}

	public void skippedEntity(String name) throws SAXException {
		state = state.skippedEntity(name);
	}

	public void setDocumentLocator(Locator locator) {
		state = state.setDocumentLocator(locator);
	}

	public Object getProperty(String name) throws SAXNotRecognizedException,
			SAXNotSupportedException {
		return defaultReader.getProperty(name);
	}

	public void setProperty(String name, Object value)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		defaultReader.setProperty(name, value);
	}

	public void setFeature(String name, boolean value)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		defaultReader.setFeature(name, value);
	}

	public boolean getFeature(String name) throws SAXNotRecognizedException,
			SAXNotSupportedException {
		return defaultReader.getFeature(name);
	}
}
