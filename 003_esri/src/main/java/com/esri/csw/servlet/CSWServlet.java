/*
 * Front controller of a catalogue service. Each GET or POST is wrapped in a request source, and a
 * handler chosen by the configuration turns that source into a CSWRequest. The call is then
 * forwarded to the servlet path the configuration gives for that request. GET is read from its
 * query parameters through MapVisitable, and every other method from an XML body parsed into a DOM
 * through DomVisitable. initCSW stores the request, configuration and source as request attributes
 * before forward runs, so the target servlet can read them back. Any failure is written to the
 * response as an XML exception report by a handlerError overload.
 */
package com.esri.csw.servlet;

import com.esri.csw.handler.CswDOMSource;
import com.esri.csw.handler.CswMapSource;
import com.esri.csw.handler.CswSource;
import com.esri.csw.handler.Handler;
import com.esri.csw.model.CSWRequest;
import com.esri.csw.servlet.config.Configuration;
import com.esri.csw.servlet.config.ConfigurationException;
import com.esri.csw.servlet.config.ConfigurationImpl;
import com.esri.csw.servlet.config.MethodPath;
import com.esri.csw.util.XMLUtil;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.ogc.ows.ExceptionFilter;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Catalogue service for geospatial data.
 *
  */
public class CSWServlet extends HttpServlet {

	private static final Logger logger = Logger.getLogger(CSWServlet.class.getName());
	/**
	 * Loaded once in init and shared by all request threads; doGet and doPost pass it to the
	 * static initCSW and forward.
	 */
	private Configuration configuration = null;
	/**
	 * Attribute names set by initCSW for the forwarded servlet; CapabilitiesServlet, for example,
	 * reads the csw-profile attribute to get the configuration.
	 */
	public static final String REQ_ATT_CSW_REQUEST = "csw-request";
	public static final String REQ_ATT_CSW_PROFILE = "csw-profile";
	public static final String REQ_ATT_CSW_SOURCE = "csw-source";
	private static final String ERROR_NO_FORWARD = "handler cannot forward request";

	/**
	 * given parameters
	 */
	public static final String REQ_PARAM_DEBUG = "_debug";
	public static final String REQ_PARAM_DEBUG_AXL_REQUEST = "axl_request";
	public static final String REQ_PARAM_DEBUG_AXl_RESPONSE = "axl_response";
	public static final String REQ_PARAM_DEBUG_REQUEST_ECHO = "request_echo";

	/**
	 * load the configuration
	 *
	 * @throws ServletException
	 */
	public void init() throws ServletException {
		this.configuration = ConfigurationImpl.getConfiguration(this);
	}

	/**
	 *
	 * @param request GET
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// An ExceptionReport is written unchanged. Any other throwable, including the
		// RuntimeExceptions raised by initCSW and forward, becomes a NoApplicableCode report that
		// carries only its message, with the factory taken from the request locale.
		try {
			CSWRequest tmp = initCSW(this.configuration, request, response);
			if (null == tmp) {
				throw new RuntimeException("Couldn't handle request!");
			}
			forward(this.configuration, tmp, request, response);
		} catch (ExceptionReport e) {
			handlerError(e, response.getWriter());
		} catch (Throwable e) {
			handlerError(ExceptionReportFactory.getInstance(request.getLocale()),
					e.getMessage(), response.getWriter());
		}
	}

	/**
	 *
	 * @param request POST
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {


		// Same flow as doGet; initCSW tells the two apart by request.getMethod, so a POST body is
		// parsed as XML.
		try {
			CSWRequest tmp = initCSW(this.configuration, request, response);
			if (null == tmp) {
				throw new RuntimeException("Couldn't handle request!");
			}
			forward(this.configuration, tmp, request, response);
		} catch (ExceptionReport e) {
			handlerError(e, response.getWriter());
		} catch (Throwable e) {
			handlerError(ExceptionReportFactory.getInstance(request.getLocale()),
					e.getMessage(), response.getWriter());
		}
	}

	/**
	 * create the request, inform the handler about the request and return the request
	 *
	 * @param configuration the service configuration
	 * @param request
	 * @param response
	 * @return the csw request
	 * @throws ServletException
	 * @throws IOException
	 */
	public static CSWRequest initCSW(Configuration configuration,
                                     HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException, ExceptionReport {

		CswSource source = null;




		// Only GET, in any letter case, is read from query parameters. Every other method is read
		// from its body as an XML document, and a body that is not well-formed XML fails in the
		// constructor with a RuntimeException.
		if ("GET".equalsIgnoreCase(request.getMethod())) {
			source = new MapVisitable(configuration, request, response);
		} else {
			source = new DomVisitable(configuration, request, response);
		}

		if (null == source) {
			throw new IllegalStateException("CSW Source was null!");
		}

		ExceptionReportFactory.getInstance(source.getLocale());

		try {
			// A ConfigurationException is rethrown unchecked with only its message, so doGet and
			// doPost report it as NoApplicableCode.
			configuration.checkConfigEveryTime();
		} catch (ConfigurationException e) {
			throw new RuntimeException(e.getMessage());
		}

		// A disabled service is rejected before any handler is consulted.
		if (!configuration.isEnabled()) {
			throw new IllegalStateException("Service not available."); //internal error
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.fine(new StringBuffer().append("Request-locale: ").append(source.getLocale()).toString());
		}

		// The configuration picks the handler for this source, and a null handler or a null
		// request aborts with an unchecked exception.
		Handler handler = configuration.accept(source);

		if(handler==null) {
			throw new IllegalStateException("No handler for message!"); //internal error
		}

		CSWRequest request1 = handler.createRequest(source);

		if(request1==null)
			throw new RuntimeException("A request couldn't be created!");

		// These attributes must be set before forward dispatches, because the target servlet reads
		// them from this same request object.
		request.setAttribute(REQ_ATT_CSW_REQUEST, request1);
		request.setAttribute(REQ_ATT_CSW_PROFILE, configuration);
		request.setAttribute(REQ_ATT_CSW_SOURCE, source);

		return request1;
	}

	/**
	 * forward to the servlet as defined in the configuration
	 *
	 * @param configuration the configuration which holds the forward parameters
	 * @param crq the actual csw request
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public static void forward(Configuration configuration,
                               CSWRequest crq, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// The target is looked up by the request name held in the CSWRequest; a name with no
		// entry, or an entry with an empty path, fails with a RuntimeException.
		MethodPath forward = configuration.getForward(crq.getRequest());

		if (null == forward) {
			throw new RuntimeException("Handler not defined for " + crq.getRequest());
		}

		String method = forward.getMethod();
		String dstptr = forward.getPath();

		if (null == forward || 0 == dstptr.length()) {

			throw new RuntimeException(ERROR_NO_FORWARD);

		}

		// The wrapper replaces only the HTTP method, so the target servlet's service dispatch
		// calls doGet or doPost according to the configured method rather than the client's; for
		// example, a GET forwarded with method POST reaches doPost.
		request.getRequestDispatcher(dstptr).forward(
				new ModHttpRequest(request, method), response);
	}

	/**
	 * handles an error
	 *
	 */
	public static void handlerError(ExceptionReport e, CswSource source)
			throws IOException {
		// Each handlerError overload sets a report on an ExceptionFilter and streams it as XML
		// through a writer from XMLWriterFactory. A SAXException is turned into an IOException
		// that keeps only its message.
		ExceptionFilter exceptionFilter = new ExceptionFilter();
		exceptionFilter.setExceptionReport(e);

		// source.getWriter can return null, since both source classes here return null when the
		// response writer throws IOException.
		XMLFilterImpl out = XMLWriterFactory.newWriter(source.getWriter());
		try {
			exceptionFilter.generate(out);
		} catch (SAXException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * handles an error
	 *
	 */
	public static void handlerError(ExceptionReport e, Writer writer)
			throws IOException {
		ExceptionFilter exceptionFilter = new ExceptionFilter();
		exceptionFilter.setExceptionReport(e);

		XMLFilterImpl out = XMLWriterFactory.newWriter(writer);
		try {
			exceptionFilter.generate(out);
		} catch (SAXException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * handles an error
	 *
	 */
	public static void handlerError(String message, CswSource source)
			throws IOException {
		// The report factory is chosen by the source's locale, and the message becomes a
		// NoApplicableCode report.
		ExceptionReportFactory exceptionReportFactory = ExceptionReportFactory.getInstance(source.getLocale());
		ExceptionFilter exceptionFilter = new ExceptionFilter();
		exceptionFilter.setExceptionReport(exceptionReportFactory.createNoApplicableCode(message));

		XMLFilterImpl out = XMLWriterFactory.newWriter(source.getWriter());
		try {
			exceptionFilter.generate(out);
		} catch (SAXException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * handles an error
	 *
	 */
	public static void handlerError(ExceptionReportFactory factory, String message, CswSource source)
			throws IOException {

		ExceptionFilter exceptionFilter = new ExceptionFilter();
		exceptionFilter.setExceptionReport(factory.createNoApplicableCode(message));

		XMLFilterImpl out = XMLWriterFactory.newWriter(source.getWriter());
		try {
			exceptionFilter.generate(out);
		} catch (SAXException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * handles an error
	 *
	 */
	public static void handlerError(ExceptionReportFactory factory, String message, Writer writer)
			throws IOException {

		// The caller supplies the factory, as doGet and doPost do with one built from the request
		// locale.
		ExceptionFilter exceptionFilter = new ExceptionFilter();
		exceptionFilter.setExceptionReport(factory.createNoApplicableCode(message));

		XMLFilterImpl out = XMLWriterFactory.newWriter(writer);
		try {
			exceptionFilter.generate(out);
		} catch (SAXException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Request source for non-GET calls. The body is parsed into a DOM once, at construction, and
	 * only its root element is kept for handlers and echo.
	 */
	private static class DomVisitable implements CswDOMSource {

		private Node node = null;
		private final HttpServletRequest req;
		private final HttpServletResponse res;
		private final Configuration config;
		private ByteArrayOutputStream tempOutputStream = null;
		private StringWriter tempWriter = null;

		public DomVisitable(Configuration config, HttpServletRequest request,
							HttpServletResponse response) {
			super();

			// Parser failures are wrapped unchecked, and an IOException is also logged at SEVERE
			// first.
			try {
				this.req = request;
				this.res = response;
				this.config = config;
				Document doc = XMLUtil.createDocument(request
						.getInputStream());
				this.node = doc.getDocumentElement();
			} catch (ParserConfigurationException e) {
				throw new RuntimeException(e);
			} catch (SAXException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				logger.severe(e.getMessage());
				throw new RuntimeException(e);
			}
		}

		public ExceptionReportFactory getExceptionReportFactory() {
			return ExceptionReportFactory.getInstance(this.req.getLocale());
		}

		/**
		 * Appends a charset to the given type, so text/xml is sent as text/xml; charset=UTF-8.
		 */
		public void setContentType(String contentType) {
			res.setContentType(new StringBuffer().append(contentType).append("; charset=UTF-8").toString());
		}

		@Override
		public void echo(OutputStream out) {
			// Writes back the parsed root element, not the raw bytes received.
			XMLUtil.serializeNode(this.node, out);
		}

		@Override
		public void complete() {
		}

		@Override
		public Locale getLocale() {
			return this.req.getLocale();
		}

		@Override
		public OutputStream getOutputStream() {
			// A failure to get the stream is rethrown unchecked, whereas getWriter below returns
			// null instead.
			try {
				return res.getOutputStream();
			} catch (IOException ex) {
				throw new RuntimeException(ex);
			}
		}

		@Override
		public Writer getWriter() {

			try {
				return res.getWriter();
			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
		}

		@Override
		public Node getNode() {
			return this.node;
		}

		/**
		 * visit(this) resolves at compile time to the CswDOMSource overload.
		 */
		@Override
		public void accept(CswRequestSourceVisitor visitor) {
			visitor.visit(this);

		}

		@Override
		public Configuration getConfiguration() {
			return this.config;
		}
	}

	/**
	 * Request source for GET calls, built on query parameters with case-insensitive lookup through
	 * modMap.
	 */
	private static class MapVisitable implements CswMapSource {

		private final HttpServletRequest req;
		private final HttpServletResponse res;
		private final Configuration config;
		/**
		 * Holds each parameter under its original name and, when it differs, under its lower-case
		 * name; getParameter reads only lower-case keys.
		 */
		private final Map modMap = new HashMap();

		public MapVisitable(Configuration config, HttpServletRequest request,
							HttpServletResponse response) {
			this.config = config;
			this.req = request;
			this.res = response;
			// parameters are stored under their original and their lower-case name
			for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
				String paramName = (String) e.nextElement();
				modMap.put(paramName, request.getParameter(paramName));
				String mod = paramName.toLowerCase();
				// For example, REQUEST=x is stored under REQUEST and request. If the query also
				// has request=y, the value enumerated later wins under the shared lower-case key.
				if (!paramName.equals(mod)) {
					modMap
							.put(mod, request.getParameter(paramName));
				}
			}
		}

		@Override
		public ExceptionReportFactory getExceptionReportFactory() {
			return ExceptionReportFactory.getInstance(this.req.getLocale());

		}

		@Override
		public void complete() {
		}

		@Override
		public void setContentType(String contentType) {
			// Unlike DomVisitable, no charset is appended here.
			res.setContentType(contentType);
		}

		@Override
		public void echo(OutputStream out) {
			// The query string is encoded with the platform default charset of OutputStreamWriter,
			// and the writer is flushed but not closed, so out stays open.
			try {
				Writer writer = new OutputStreamWriter(out);
				writer.write(req.getQueryString());
				writer.flush();
			} catch (IOException ex) {
				throw new RuntimeException(ex);
			}
		}

		/**
		 * Returns the container's parameter map, with original-case names and String array values,
		 * instead of modMap, so lookups through it are case-sensitive.
		 */
		@Override
		public Map getMap() {
			return req.getParameterMap();
		}

		@Override
		public OutputStream getOutputStream() {
			try {
				return res.getOutputStream();

			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
		}

		@Override
		public Writer getWriter() {
			try {
				return res.getWriter();

			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
		}

		/**
		 * visit(this) resolves to the CswMapSource overload.
		 */
		@Override
		public void accept(CswRequestSourceVisitor visitor) {
			visitor.visit(this);

		}

		@Override
		public Locale getLocale() {
			return this.req.getLocale();
		}

		@Override
		public Configuration getConfiguration() {
			return this.config;
		}

		/**
		 * Lower-cases the name before reading modMap, so getParameter("Request") finds a value
		 * sent as REQUEST. A String value is returned as is and a String array yields its first
		 * element, while a missing name, an empty array or any other type gives null.
		 */
		@Override
		public String getParameter(final String name) {
			final Object o = modMap.get(name.toLowerCase());
			if (null == o) {
				return null;
			}
			if (o instanceof String) {
				return (String) o;
			}
			if (o instanceof String[]) {
				String[] tmp = (String[]) o;
				if (0 < tmp.length) {
					return tmp[0];
				}
			}
			return null;
		}
	}

	/**
	 * Passes every call through to the wrapped request except getMethod, which reports the method
	 * from the configured MethodPath.
	 */
	private static class ModHttpRequest extends HttpServletRequestWrapper {

		private final String method;

		public ModHttpRequest(HttpServletRequest request, String method) {
			super(request);
			this.method = method;
		}

		public String getMethod() {
			return method;
		}
	}
}
