package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.FilterStateContext;
import com.esri.csw.util.xml.state.SAXFilterState;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * <p>Extend this class to implement episodic tokenization of an XML source. What does
 * <q>episodic</q> mean? It means that a stream of XML SAX events are recognized as a
 * combination of classes implementing the <code>FilterState</code> interface.</p>
 * 
 * <p>Each SAX event is handed to the current state, which returns the state that
 * handles the next event. Namespace scoping, the element depth and the character
 * data of the current element are tracked for the states.</p>
 * 
 * <p>To get started, extend this class and return from {@link #getInitialState()} a
 * starting implementation of <code>FilterState</code>.</p>
 *
 */


public abstract class PipelineStateFilter extends PipelineFilterBase implements ResetFilter, FilterStateContext {

	/** used to manage namespace scoping and translation */
	private NamespaceSupport nsSupport = new NamespaceSupport();

	/** true once a namespace context was pushed for the element about to start */
	private boolean contextActive = false;

	/** the state machinery */
	private SAXFilterState state;

	/* recorded SAX character events */
	private StringBuffer sb = new StringBuffer();

	/* the depth count for this PipelineFilter state machine */
	private int level = 0;

	/**
	 * We let the extending class do what ever it needs to do to create its implementation
	 * of the <code>FilterState</code> interface.
	 *
	 */
	protected abstract FilterState getInitialState();

	/** Clears the state, the namespace scoping and the depth count. */
	public void reset() {
		state = null;
		nsSupport.reset();
		contextActive = false;
		level = 0;
	}

	public NamespaceSupport getNamespaceSupport() {
		return nsSupport;
	}

    public final int getLevel() {
        return level;
    }

	public final boolean isComplete(int x) {
        return x == level;
    }
    
	/***** FilterStateContext implementation *************/

	public String getChars() {
		return sb.toString();
	}

	public String getPrefix(String uri) {
		return nsSupport.getPrefix(uri);
	}

	public String getURI(String prefix) {
		return nsSupport.getURI(prefix);
	}

	public String[] processName(
			String qName,
			String[] parts,
			boolean isAttribute) {
		return nsSupport.processName(
				qName,
				parts,
				isAttribute);
	}

	/******  ContentHandler implementation ************/

	public final void startDocument() throws SAXException {
		level = 0;
		nsSupport.reset();
		contextActive = false;
		state = getInitialState().startDocument();
	}
	
	/** do nothing for the document locator. */
	public final void setDocumentLocator(Locator locator) {
	}
	
	public final void endDocument() throws SAXException {
		state = state.endDocument();
	}
	
	public final void startElement(
			String uri,
			String localName,
			String qName,
			Attributes attributes)
			throws SAXException {
		// Depth rises before the state sees the element, so states read the element's own depth
		// through getLevel.
		level++;
		state = state.startElement(uri, localName, qName, attributes);
		// Cleared on each start tag, so getChars returns only text since the most recent
		// startElement.
		sb.setLength(0);
		// A context is pushed once per element: either here, or already in startPrefixMapping when
		// the element declares prefixes.
		if(!contextActive) {
			nsSupport.pushContext();
		}
		// Reset so the next element, unless it declares prefixes, pushes its own context.
		contextActive = false;
	}
	
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		state = state.endElement(uri, localName, qName);
		level--;
		// Popped after the state has handled the end tag, so the state still sees this element's
		// prefix bindings.
		nsSupport.popContext();
	}
	
	public final void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch,start,length);
		state = state.characters(ch, start, length);
	}
	
	public final void processingInstruction(String target, String data) throws SAXException {
		state = state.processingInstruction(target, data);
	}
	
	public final void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		state = state.ignorableWhitespace(ch, start, length);
	}
	
	public final void startPrefixMapping(String prefix, String uri) throws SAXException {
		// The first mapping before a start tag opens the element's namespace context; later
		// mappings for the same element reuse it.
		if(!contextActive) {
			nsSupport.pushContext();
			contextActive = true;
		}
		// A prefix that cannot be declared, such as xml or xmlns, stops parsing instead of being
		// passed to the state.
		if(!nsSupport.declarePrefix(prefix, uri)) {
			throw new SAXException("Illegal prefix, NamespaceSupport state. Tried startPrefixMapping(\""+
					prefix+"\", \""+uri+"\")");
		}
		state = state.startPrefixMapping(prefix, uri);
	}
	
	public final void endPrefixMapping(String prefix) throws SAXException {
		state = state.endPrefixMapping(prefix);
	}

	public final void skippedEntity(String name) throws SAXException {
		state = state.skippedEntity(name);
	}

}
