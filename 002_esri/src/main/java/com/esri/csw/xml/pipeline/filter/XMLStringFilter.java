package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.util.xml.XMLWriterFactory;

import java.io.StringWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * The XMLStringFilter converts the SAX interface to a StringWriter
 * SAX->XML->String->Parameter
**/
public class XMLStringFilter extends PipelineFilterBase
{
	/**
	 * Holds the text of the current document only; init() replaces it on every startDocument, so a
	 * finished result lives on solely in the pipeline context.
	 */
	private StringWriter document;
	private XMLFilterImpl xmlwriter;
	/**
	 * Starts at 1024 and is then raised or lowered to the size of the last document, so the next
	 * buffer is presized to match.
	 */
	private int BUFFER_LENGTH = 1024;
	//The remainder of the interface is filled in from PipelineFilterBase
	
	public XMLStringFilter()
	{
		init();
	}
	
	private void init()
	{
		//every time we start a new document, reset the internals
		document = new StringWriter(BUFFER_LENGTH);
		// The writer is bound to this StringWriter, so it must be recreated together with it;
		// reusing the old writer would keep writing into the previous document.
		xmlwriter = XMLWriterFactory.newWriter(document);
	}

	/**
	 * The startElement() events will be explicitly translated to all 
	 * the listerners.
	 */
	public void startElement (
			String uri, String sName, // local name
			String qName, // qualified name
			Attributes attrs)
			throws SAXException
	{
		// Each event is written to the local copy first and then forwarded, so downstream handlers
		// see exactly what was captured.
		xmlwriter.startElement(uri, sName, qName, attrs);
		super.startElement(uri, sName, qName, attrs);
	}

	/**
	 * The endElement() events will be explicitly translated to all 
	 * the listerners.
	 */
	public void endElement (String nsURI, String sName, String qName) 
			throws SAXException
	{
		xmlwriter.endElement(nsURI, sName, qName);
		super.endElement(nsURI, sName, qName);
	}

	/**
	 * Resets the writer and starts a new document.
	 */
	public void startDocument() throws SAXException
	{
		/* startDocument can be called more than once! */
		init();
		xmlwriter.startDocument();
		super.startDocument();
	}
	
	/**
	 * After a full document has come through, store it as the
	 * "document" parameter of the pipeline context.
	 */
	public void endDocument() throws SAXException
	{
		// The writer must end the document before the buffer is read, or trailing output could be
		// missing from the stored string.
		xmlwriter.endDocument();
		//Need to reset the buffer length for the future
		BUFFER_LENGTH = document.getBuffer().length();
		//To string it
		String xmlHead = document.toString();
		//and put it into the parameter map
		getPipelineContext().setParameter("document", xmlHead);
		// The "document" parameter is already set when downstream handlers receive endDocument, so
		// they can read it there.
		super.endDocument();
	}
	
	/**
	 * Character data is written to the writer and passed on.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		xmlwriter.characters(ch, start, length);
		super.characters(ch, start, length);
	}
}
