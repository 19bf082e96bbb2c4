package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.pipe.PipeException;
import com.esri.csw.xml.pipeline.pipe.impl.XMLFilterPipeImpl;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;

/**
 * <p>Forwards the SAX events it receives to a filter resolved at runtime from
 * a pipeline context property, splicing that filter in front of this
 * filter's content handler.</p>
 *
 */


public class RuntimeFilter extends PipelineFilterBase implements ResetFilter {

	/** the context key id for the object providing the filter */
	private final String paramId;

	/** the handler that receives the SAX events sent to this filter */
	private ContentHandler decorated;
	
	public RuntimeFilter(String paramId) {
		this.paramId = paramId;
		decorated = null;
		setName("RuntimeFilter ("+paramId+")");
	}

	/**
	 * Ensure there's no reference to the previous incarnation (if there was one) of the
	 * handler paramId references.
	 */
	public void reset() {
		// Clearing forces the next run to look the target up again, as the context entry may have
		// changed.
		decorated = null;
	}

	/**
	 * The target is resolved once on the first event and reused until reset clears it.
	 */
	public void insureDecorated() throws PipelineException {
		if(null != decorated) {
			// already resolved
			return;
		}

		Object o = getPipelineContext().getParameter(paramId);
		// A missing context entry fails at the first SAX event, not when the filter is built.
		if (null == o) {
			throw new PipelineException("null value for parameter '" + paramId
					+ "'!", this);
		}
		
		try {
			decorated = (ContentHandler) XMLFilterPipeImpl.extractXMLFilter(o,getPipelineContext());
		} catch (PipeException e) {
			throw new PipelineException(e,this);
		} catch (IOException e) {
			throw new PipelineException(e,this);
		}
		
		if (null == decorated) {
			throw new PipelineException("Don't know how to handle the runtime source object "
					+ o
					+ " in context parameter '"
					+ paramId + "'", this);
		}

		// stringing up the pipeline
		if(decorated instanceof XMLFilter) {
			// Building the splice needs a downstream handler; without one the filter's events
			// would go nowhere.
			if(getContentHandler() == null) { 
				throw new PipelineException("Nothing at the tail of the xml filter splice.");
			}
			ContentHandler ch = getContentHandler();

			((XMLFilter)decorated).setContentHandler(ch);
			((XMLFilter)decorated).setParent(this);
		}
		// A reused filter is reset before it takes part in this run.
		if(decorated instanceof ResetFilter) {
			((ResetFilter)decorated).reset();
		}
		if(decorated instanceof PipelineFilter) {
			((PipelineFilter)decorated).setPipelineContext(getPipelineContext());
		}
	}
	
	public void startDocument() throws SAXException {
		insureDecorated();
		decorated.startDocument();
	}

	public void endDocument() throws SAXException {
		insureDecorated();
		decorated.endDocument();
	}

	public void startElement(
			String namespaceURI,
			String localName,
			String qName,
			Attributes atts)
			throws SAXException {
		insureDecorated();
		decorated.startElement(namespaceURI, localName, qName, atts);
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		insureDecorated();
		decorated.endElement(namespaceURI, localName, qName);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		insureDecorated();
		decorated.characters(ch, start, length);

	}

	public void skippedEntity(String name) throws SAXException {
		insureDecorated();
		decorated.skippedEntity(name);
	}

	/** do nothing with the document locator. */
	public void setDocumentLocator(Locator locator){
	}
	
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		insureDecorated();
		decorated.ignorableWhitespace(ch, start, length);
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		insureDecorated();
		decorated.processingInstruction(target, data);
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		insureDecorated();
		decorated.startPrefixMapping(prefix, uri);
	}
	
	public void endPrefixMapping(String prefix) throws SAXException {
		insureDecorated();
		decorated.endPrefixMapping(prefix);
	}
	
}
