package com.esri.csw.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * This class uses Xerces (javax.xml.parsers) for schema validation. 
 */
public class XercesValidation {

	private ErrorHandler errorHandler = null;
	
	/**
	 * A null handler leaves each parser with its default error handling, under which validation
	 * errors are not reported.
	 */
	public XercesValidation (ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
	
	/**
	 * The namespace and location are joined with a single space into the external schemaLocation
	 * pair used for this parse.
	 */
	public void validateXmlString (String in, String nsurl, String location) throws IOException, ParserConfigurationException, SAXException {
		validate(new InputSource(new StringReader(in)), nsurl, location);
	}
	
	public void validateXmlString (String in, String schemaLoc) throws IOException, ParserConfigurationException, SAXException {
		validate(new InputSource(new StringReader(in)), schemaLoc);
	}

	/**
	 * The string is a system identifier (a URI or file path) that the parser opens itself, not the
	 * document text.
	 */
	public void validateLocator (String in, String nsurl, String location) throws IOException, ParserConfigurationException, SAXException {
		validate(new InputSource(in), nsurl, location);
	}

	public void validate (Reader in, String nsurl, String location) throws IOException, ParserConfigurationException, SAXException {
		validate(new InputSource(in), nsurl, location);
	}
	
	public void validate (Reader in, String schemaLoc) throws IOException, ParserConfigurationException, SAXException {
		// Only the first space splits the pair, so the location keeps any later spaces; a leading
		// space or no space at all means no parse happens.
		int i = schemaLoc.indexOf(" ");
		
		// schemaLoc is "<namespace> <location>"; nothing is validated without the separator
		if (0 < i) {
			String ns = schemaLoc.substring(0, i);
			String loc = schemaLoc.substring(i + 1);
			
			validate(new InputSource(in), ns, loc);
		}
	}
	
	/**
	 * Same split rule as the Reader overload: without a space after position 0 the input is never
	 * read.
	 */
	public void validate (InputSource in, String schemaLoc) throws IOException, ParserConfigurationException, SAXException {
		int i = schemaLoc.indexOf(" ");
		
		if (0 < i) {
			validate(in, schemaLoc.substring(0, i), schemaLoc.substring(i + 1));
		}
	}
	
	public void validate(InputSource in, String ns, String location) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		// External entities and external DTD loading are turned off before the parser is created,
		// so settings on the factory reach every reader it builds.
		disableExternalEntities(factory);
		
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		
		if (null != errorHandler) {
			reader.setErrorHandler(errorHandler);
		}
		
		// Schema validation needs namespace awareness and validation both on at the factory, or
		// these features have no effect.
		reader.setFeature("http://apache.org/xml/features/validation/schema", true);
		reader.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
		
		// The supplied location overrides nothing in the document itself; it is only a hint that
		// the parser uses for documents in namespace ns.
		reader.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", ns + " "  + location);
		
		reader.parse(in);
	}
	
	public void validateXmlString (String in) throws IOException, ParserConfigurationException, SAXException {
		validate(new InputSource(new StringReader(in)));
	}

	public void validateLocator (String in) throws IOException, ParserConfigurationException, SAXException {
		validate(new InputSource(in));
	}

	public void validate (Reader in) throws IOException, ParserConfigurationException, SAXException {
		validate(new InputSource(in));
	}

    /*
	<p>Validate a document with Xerces by parsing an input source. Schema location is embedded in the input
	document. Validation errors are reported via the ErrorHandler's <code>error</code> method.</p>
	
	@param in the document to validate
	*/
	public void validate(InputSource in) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		disableExternalEntities(factory);
		
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		
		if (null != errorHandler) {
			reader.setErrorHandler(errorHandler);
		}
		
		// Schema validation as in the three-argument form; the schema is the one the document's own
		// schemaLocation attribute names, since no external location is set here.
		reader.setFeature("http://apache.org/xml/features/validation/schema", true);
		reader.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
		reader.parse(in);
	}

	private static void disableExternalEntities (SAXParserFactory factory) throws ParserConfigurationException, SAXException {
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/*
	<p>Simple driver for the XercesValidation class.</p>
	<p>If one argument is supplied (location of an XML document) then the document must include the schema
	location in the <code>schemaLocation</code> attribute</p>
	<p>If three arguments are supplied the third argument is the location URI of a schema for the document
	specified by the first argument. The second argument is the namespace name for the XML document.</p>
	*/
	public static void main (String[] args) throws Exception {
		// Err only prints, so validation errors never stop the parse; only fatal errors end it
		// with an exception.
		XercesValidation va = new XercesValidation(new Err());
	
		if (1 == args.length) {
			va.validateLocator(args[0]);
		}
		else if (3 == args.length) {
			va.validateLocator(args[0], args[1], args[2]);
		}
		else {
			System.out.println("Usage: XercesValidation <xmlfile> {<schema-namespace> <schema-uri>}");
		}
	}
	
	private static class Err implements ErrorHandler {

		public void warning (SAXParseException e) throws SAXException {
			System.err.println("[warning] " + e.getMessage() + "\t" + e.getLineNumber() + ":" + e.getColumnNumber());
		}

		public void error (SAXParseException e) throws SAXException {
			System.err.println("[error] " + e.getMessage() + "\t" + e.getLineNumber() + ":" + e.getColumnNumber());
		}

		public void fatalError (SAXParseException e) throws SAXException {
			System.err.println("[fatal] " + e.getMessage() + "\t" + e.getLineNumber() + ":" + e.getColumnNumber());
		}
	} 
}
