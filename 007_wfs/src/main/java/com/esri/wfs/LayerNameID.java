/*
 * Asks the map server for a service's layer list and returns a map from each layer name to its
 * layer id. getTableNameAndID builds an ArcXML GET_SERVICE_INFO request with
 * createServiceInfoRequest and sends it over TCP through ConnectionProxy to the host and port held
 * by the AppServerProxy. It then runs the response stream through a SAX parser whose handler is
 * the inner ServiceInfoHandler. The handler writes each LAYERINFO name and id into the
 * tableNameToId field it shares with the outer object, and copies any ERROR text into the
 * ExceptionReply given to the constructor.
 */
package com.esri.wfs;

import com.esri.wfs.io.ConnectionProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/*Get layerID of the requested table */
public class LayerNameID {
	protected SAXParser _saxParser;
	protected AppServerProxy _appServerProxy;
	private SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
	private String serviceName = "";
	private ExceptionReply errorReply;
	/**
	 * Filled only by ServiceInfoHandler.startElement. It is an instance field, so a second call to
	 * getTableNameAndID on the same object adds to the same map, and the caller receives this live
	 * map rather than a copy.
	 */
	private java.util.HashMap tableNameToId = new HashMap();

	/**
	 *  Constructor
	 *
	 */
	LayerNameID(AppServerProxy appServerProxyIn, String service, ExceptionReply reply) {
		serviceName = service;
		_appServerProxy = appServerProxyIn;
		errorReply = reply;
	}

/**
	 * Retrieves Layers name and corresponding id from service
	 */

	public HashMap getTableNameAndID()
			throws Exception {
		try {
			ServiceInfoHandler serviceInfoHandlerInst = new ServiceInfoHandler(errorReply);
			// the service response must not pull in external entities
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A new parser is built on every call, after the entity features are set on the
			// factory, so the factory settings apply to it.
			_saxParser = saxParserFactory.newSAXParser();
			XMLReader _xmlReader = _saxParser.getXMLReader();
			_xmlReader.setContentHandler(serviceInfoHandlerInst);
			_xmlReader.setErrorHandler(serviceInfoHandlerInst);

			String xml_request = createServiceInfoRequest();
			ConnectionProxy conn = null;
			InputStream responseStream = null;

			conn = new ConnectionProxy();
			conn.setConnectionType(ConnectionProxy.TCP);
			conn.setHost(_appServerProxy.host);
			conn.setPort(_appServerProxy.port);
			conn.setService(serviceName);
			// The service name selects the target service on the server, so this request returns
			// the layers of that service only.
			responseStream = conn.sendGetStream(xml_request);
			// The finally block closes the response stream even when parsing throws.
			try {
				_xmlReader.parse(new InputSource(responseStream));
			} finally {
				if (responseStream != null)
					responseStream.close();
			}
		} catch (IOException e) {
			// Only IOException is wrapped here. SAXException and parser-configuration exceptions
			// leave the method unchanged, through its throws Exception clause.
			Esrimap.writeDebugMsg("Exception in ServiceinfoRequest" + e.getMessage());
			throw new Exception("Exception in ServiceinfoRequest: " + e.getMessage());
		}
		if (Esrimap.reserved!=0)
		    	AppServerProxy.mode++;
		return tableNameToId;
	}

	/**
	 * Builds a fixed request that turns off extensions, fields, envelope and renderer, so the
	 * reply carries little more than layer names and ids.
	 */
	public String createServiceInfoRequest() {
		StringBuffer request = new StringBuffer(1024);

		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		request.append("<ARCXML version=\"1.1\">");
		request.append("<REQUEST>");
		request.append("<GET_SERVICE_INFO extensions=\"false\" fields=\"false\" envelope =\"false\" renderer =\"false\" />");
		request.append("</REQUEST></ARCXML>");
		return request.toString();
	}

	public class ServiceInfoHandler implements ErrorHandler, ContentHandler {

		private com.esri.wfs.ExceptionReply errorReply;
		private String text;
		private Reply reply;

		ServiceInfoHandler(ExceptionReply reply) {
			errorReply = reply;
			this.reply = errorReply;
		}

		Reply getReply() {
			return reply;
		}

		public void skippedEntity (String name) throws SAXException {
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {

			// Both names are tested because a parser that is not namespace-aware reports an empty
			// localName and puts the element name only in qName.
			if ((localName.equalsIgnoreCase("ERROR")) ||
					(qName.equalsIgnoreCase("ERROR"))) {
				// text holds only the last characters() chunk. If the parser splits an ERROR
				// message into several chunks, only the final piece reaches the reply.
				errorReply.setErrorString(text);
			}
		}

		public void startPrefixMapping(String prefix, String uri) throws SAXException {

		}

		public void endPrefixMapping(String prefix) throws SAXException {
		}

		public void startElement(String nameSpaceURI, String localName, String qName, Attributes atts)
		throws SAXException {
			if ((localName.equalsIgnoreCase("LAYERINFO")) ||
					(qName.equalsIgnoreCase("LAYERINFO"))) {
				String name = atts.getValue("name");
				String id = atts.getValue("id");
				// A LAYERINFO that lacks a name or an id is skipped. A repeated name replaces the
				// id stored earlier.
				if (name != null && id != null)
					tableNameToId.put(name, id);
			}

		}

		public void setDocumentLocator(Locator locator) {
		}

		public void startDocument() throws SAXException
		{
		}

		public void endDocument() throws SAXException
		{

		}

		/**
		 * Each call replaces text rather than appending to it, which is why only the last chunk
		 * survives.
		 */
		public void characters(char[] ch, int start, int length) throws SAXException {
			text = new String(ch, start, length);
		}

		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		}

		public void processingInstruction(String target, String data) throws SAXException {
		}

		/**
		 * Warnings and recoverable errors are dropped without logging, and parsing goes on.
		 */
		public void warning(SAXParseException saxParseException) throws SAXException {
		}

		public void error(SAXParseException saxParseException) throws SAXException {
		}

		public void fatalError(SAXParseException saxParseException) throws SAXException {
		}
	}

}
