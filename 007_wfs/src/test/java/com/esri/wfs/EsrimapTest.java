/*
 * Runs the WFS web app end to end over loopback HTTP. Once for all tests, start() starts a
 * TestSite, registers the WfsTest service on it, and writes a properties file and a capabilities
 * folder into a temporary directory. It then serves src/main/webapp from Jetty on a free port. The
 * static fields carry the base URL, capabilities root and properties file from start() to each
 * test, and stop() shuts Jetty down. Most tests send requests through get, post or feature and
 * check the reply text, often by counting gml:featureMember elements. The tests share one site and
 * one temporary directory, so files a test writes, such as stored capabilities, remain for later
 * tests.
 */
package com.esri.wfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.JobSite;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.esrimap.TestSite;
import com.esri.wfs.io.http.AuthHttpURLHandler;
import com.esri.wfs.util.Cryptographer;
import com.esri.wfs.util.StringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.apache.tomcat.util.scan.StandardJarScanner;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * End to end: the WFS web app in an embedded Jetty (with its admin JSPs), the application server
 * and the spatial-server stand-in behind it, all on loopback.
 */
public class EsrimapTest {

	/**
	 * The registered service name: it is the path segment after the servlet in most URLs and the
	 * name of the service's capabilities subfolder.
	 */
	static final String SVC = "WfsTest";
	static TestSite site;
	static Server jetty;
	/**
	 * The servlet URL with no trailing slash. Callers append "/WfsTest?..." for a service or a
	 * bare "?..." for requests the servlet handles itself.
	 */
	static String base;
	static File caps;
	/**
	 * The properties file the web app finds on its extra classpath. The saveproperties request
	 * rewrites it, and adminConsole reads it back.
	 */
	static File prop;

	@BeforeClass
	public static void start() throws Exception {
		site = TestSite.start();
		// Registers the service through the admin connection. The reply must contain <OK/>, or
		// setup fails with the reply as the message.
		String ok = JobSite.connect(ConnectionProxy.TCP_ADMIN, "admin").send("<ADDSERVICE name=\"" + SVC + "\" servicegroup=\"FeatureServer1\" group=\"*\">"
				+ "<ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT>"
				+ "<XAP><![CDATA[<CONFIG><MAP/></CONFIG>]]></XAP></ADDSERVICE>");
		assertTrue(ok, ok.contains("<OK/>"));
		File dir = Files.createTempDirectory("wfs").toFile();
		caps = new File(dir, "capabilities");
		int port;
		// Binding port 0 makes the OS pick a free port. The socket is closed at once so that Jetty
		// can bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		base = "http://127.0.0.1:" + port + "/wfsconnector/com.esri.wfs.Esrimap";
		// a copy of the shipped properties file, pointed at this site: the admin console rewrites it
		java.util.Properties p = new java.util.Properties();
		// Starts from the packaged WFSEsrimap_prop resource, so settings not overridden below keep
		// their shipped values. If the resource is absent, in is null and load throws.
		try (InputStream in = EsrimapTest.class.getClassLoader().getResourceAsStream("WFSEsrimap_prop")) {
			p.load(in);
		}
		// These settings point the app at this run's temporary directory, test site and Jetty port
		// instead of the shipped values.
		p.setProperty("capabilitiesDir", caps.getPath());
		p.setProperty("appServerMachine", "127.0.0.1");
		p.setProperty("appServerClientPort", String.valueOf(site.getPort()));
		p.setProperty("defaultService", SVC);
		p.setProperty("connectorPath", "http://127.0.0.1:" + port + "/wfsconnector");
		p.setProperty("debug", "true");
		// The file is written into the temporary directory, which becomes the web app's extra
		// classpath below, so the app loads this copy under the resource name.
		prop = new File(dir, "WFSEsrimap_prop");
		try (OutputStream out = new FileOutputStream(prop)) {
			p.store(out, null);
		}
		// the service is served once its capabilities folder exists
		new File(caps, "wfs/127.0.0.1-" + site.getPort() + "/" + SVC).mkdirs();

		jetty = new Server();
		ServerConnector c = new ServerConnector(jetty);
		// The connector listens on loopback only, on the port chosen above, which base already
		// contains.
		c.setHost("127.0.0.1");
		c.setPort(port);
		jetty.addConnector(c);
		// Serves the web app straight from the source tree at /wfsconnector, the context path that
		// base uses.
		final WebAppContext ctx = new WebAppContext("src/main/webapp", "/wfsconnector");
		ctx.setExtraClasspath(dir.getPath());
		// Jasper takes its jar scanner from this context attribute.
		ctx.setAttribute("org.apache.tomcat.JarScanner", new StandardJarScanner());
		// Added as a managed bean so that its doStart runs while the context starts.
		ctx.addBean(new JspStarter(ctx), true);
		jetty.setHandler(ctx);
		jetty.start();
	}

	/** Starts the JSP engine in the web app, as the container's annotation scan would. */
	static class JspStarter extends AbstractLifeCycle implements ServletContextHandler.ServletContainerInitializerCaller {
		final WebAppContext ctx;

		JspStarter(WebAppContext ctx) {
			this.ctx = ctx;
		}

		/**
		 * Runs the Jasper initialiser with the web app's class loader as the thread context
		 * loader, and restores the previous loader in finally even if startup throws.
		 */
		protected void doStart() throws Exception {
			ClassLoader old = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(ctx.getClassLoader());
			try {
				// No annotation scan supplies a class set here, so null is passed.
				new JettyJasperInitializer().onStartup(null, ctx.getServletContext());
			} finally {
				Thread.currentThread().setContextClassLoader(old);
			}
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		// Only Jetty is stopped; the test site and the temporary directory are left as they are.
		jetty.stop();
	}

	static String get(String query) throws Exception {
		// The query is appended as it is, so it must start with "?" or "/" and any values in it
		// must already be encoded (see enc).
		return read((HttpURLConnection) new URL(base + query).openConnection());
	}

	static String post(String path, String type, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// Enabling output makes HttpURLConnection send a POST. An empty path posts to the servlet
		// itself rather than to a service.
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", type);
		con.getOutputStream().write(body.getBytes("UTF-8"));
		return read(con);
	}

	static String read(HttpURLConnection con) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Statuses of 400 and above are read from the error stream, so exception pages come back
		// as text instead of getInputStream throwing.
		try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				b.write(buf, 0, n);
		}
		// The reply is always decoded as UTF-8, whatever charset the response declares.
		return b.toString("UTF-8");
	}

	static int count(String text, String part) {
		int n = 0;
		// Each search restarts one character after the last hit, so overlapping matches count:
		// "aaa" holds "aa" twice, at 0 and at 1.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	static String feature(String query) throws Exception {
		// Builds a GetFeature GET on the registered service; the query argument supplies version,
		// typename and the other parameters.
		return get("/" + SVC + "?service=WFS&request=GetFeature&" + query);
	}

	static String enc(String s) throws Exception {
		// Form-style encoding, in which spaces become "+"; it is used for filters, paths and
		// non-ASCII values placed in query strings.
		return URLEncoder.encode(s, "UTF-8");
	}

	@Test
	public void ping() throws Exception {
		String page = get("?cmd=ping");
		assertTrue(page, page.contains("Build Number 2400.95") && page.contains("Test successful"));
	}

	@Test
	public void capabilitiesLiveThenFromDisk() throws Exception {
		String v1 = get("/" + SVC + "?request=GetCapabilities&service=WFS&version=1.0.0");
		assertTrue(v1, v1.contains("<Name>esrins:Towns-2</Name>") && v1.contains("<SRS>EPSG:4326</SRS>"));
		assertFalse(v1, v1.contains("Relief"));
		String v2 = get("/" + SVC + "?request=GetCapabilities&service=WFS&version=1.1.0");
		assertTrue(v2, v2.contains("<wfs:Name>esrins:Regions-0</wfs:Name>") && v2.contains(base + "/" + SVC + "?"));

		// With admin credentials, updatecapabilities writes one stored file per version into the
		// service's capabilities folder.
		String page = get("?request=updatecapabilities&service=WFS&ServiceName=" + SVC + "&username=admin&password=admin");
		assertFalse(page, page.contains("ERR"));
		File dir = new File(caps, "wfs/127.0.0.1-" + site.getPort() + "/" + SVC);
		File f = new File(dir, "capabilities_1_1_0.xml");
		assertTrue(new File(dir, "capabilities_1_0_0.xml").isFile() && f.isFile());
		// The stored 1.1.0 file is edited. Seeing the edit in the next reply shows that
		// GetCapabilities now serves the file from disk. The edit is not undone, so later tests
		// see Streams-1.
		String disk = new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("Rivers-1", "Streams-1");
		Files.write(f.toPath(), disk.getBytes("UTF-8"));
		v2 = get("/" + SVC + "?request=GetCapabilities&service=WFS&version=1.1.0");
		assertTrue(v2, v2.contains("esrins:Streams-1"));
	}

	@Test
	public void unreadableStoredCapabilitiesGetExceptionReport() throws Exception {
		File stored = new File(caps, "wfs/127.0.0.1-" + site.getPort() + "/" + SVC + "/capabilities_1_0_0.xml");
		File kept = new File(stored.getPath() + ".kept");
		// The stored 1.0.0 file is moved aside and a directory is made under its name, so the path
		// exists but cannot be read as a file.
		stored.renameTo(kept);
		assertTrue(stored.mkdir());
		try {
			String reply = get("/" + SVC + "?request=GetCapabilities&service=WFS&version=1.0.0");
			assertTrue(reply, reply.contains("ServiceExceptionReport") && reply.contains("Error sending capabilities response"));
		} finally {
			// The directory is removed and the kept file moved back, so that later tests find the
			// stored capabilities again.
			stored.delete();
			kept.renameTo(stored);
		}
	}

	@Test
	public void describeFeatureType() throws Exception {
		String xsd = get("/" + SVC + "?service=WFS&request=DescribeFeatureType&version=1.1.0&typename=esrins:Towns-2");
		assertTrue(xsd, xsd.contains("Towns-2_Type") && xsd.contains("name=\"elev\""));
		assertFalse(xsd, xsd.contains("Rivers-1"));
		String wrong = get("/" + SVC + "?service=WFS&request=DescribeFeatureType&version=1.0.0&typename=Lakes-9");
		// DescribeFeatureType reports "Wrong type name", while GetFeature in exceptionReports
		// reports "Wrong typename"; each assertion depends on its exact wording.
		assertTrue(wrong, wrong.contains("ServiceExceptionReport") && wrong.contains("Wrong type name: Lakes-9"));
	}

	@Test
	public void getFeatureByTypeBboxAndId() throws Exception {
		String all = feature("version=1.0.0&typename=esrins:Towns-2");
		assertEquals(all, 6, count(all, "<gml:featureMember>"));
		assertTrue(all, all.contains("Kesselburg") && all.contains("EPSG:4326"));
		// The prefix-free type name must be accepted. The bbox is minx,miny,maxx,maxy, and x 0 to
		// 10 with y 48 to 55 keeps two of the six towns.
		String box = feature("version=1.1.0&typename=Towns-2&bbox=0,48,10,55");
		assertEquals(box, 2, count(box, "<gml:featureMember>"));
		assertTrue(box, box.contains("Kesselburg") && box.contains("Orlen"));
		// A featureid alone, with no typename, selects feature 3 of Towns-2.
		String one = feature("version=1.1.0&featureid=Towns-2.3");
		assertEquals(one, 1, count(one, "<gml:featureMember>"));
		assertTrue(one, one.contains("Vasty"));
	}

	@Test
	public void getFeatureByFilterPropertiesAndLimit() throws Exception {
		String filter = "<Filter><PropertyIsGreaterThan><PropertyName>POP</PropertyName><Literal>300000</Literal>"
				+ "</PropertyIsGreaterThan></Filter>";
		// The whole filter travels as one encoded parameter; only two towns have a POP above
		// 300000.
		String big = feature("version=1.0.0&typename=Towns-2&filter=" + enc(filter));
		assertEquals(big, 2, count(big, "<gml:featureMember>"));
		assertFalse(big, big.contains("Orlen"));
		String names = feature("version=1.0.0&typename=Towns-2&propertyname=name");
		// With propertyname=name only that property is returned, so the value of another property
		// (Mill Street) must be absent.
		assertTrue(names, names.contains("Merrow") && !names.contains("Mill Street"));
		// Whatever Rivers-1 holds, maxfeatures caps the reply at two members.
		String two = feature("version=1.0.0&typename=Rivers-1&maxfeatures=2");
		assertEquals(two, 2, count(two, "<gml:featureMember>"));
	}

	@Test
	public void getFeaturePostedXml() throws Exception {
		String body = "<?xml version=\"1.0\"?><wfs:GetFeature service=\"WFS\" version=\"1.1.0\" "
				+ "xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:ogc=\"http://www.opengis.net/ogc\">"
				+ "<wfs:Query typeName=\"esrins:Regions-0\"><ogc:Filter><ogc:PropertyIsEqualTo>"
				+ "<ogc:PropertyName>CODE</ogc:PropertyName><ogc:Literal>EV</ogc:Literal>"
				+ "</ogc:PropertyIsEqualTo></ogc:Filter></wfs:Query></wfs:GetFeature>";
		// Posted to the service path with no query string, so the request comes entirely from the
		// XML body.
		String gml = post("/" + SVC, "text/xml", body);
		assertEquals(gml, 1, count(gml, "<gml:featureMember>"));
		assertTrue(gml, gml.contains("Eastvale"));
	}

	@Test
	public void betweenIncludesItsBounds() throws Exception {
		String filter = "<Filter><PropertyIsBetween><PropertyName>POP</PropertyName><LowerBoundary><Literal>95000</Literal>"
				+ "</LowerBoundary><UpperBoundary><Literal>410000</Literal></UpperBoundary></PropertyIsBetween></Filter>";
		String towns = feature("version=1.0.0&typename=Towns-2&filter=" + enc(filter));
		// Three towns must match; a town whose POP equals 95000 or 410000 is counted only if both
		// bounds are inclusive.
		assertEquals(towns, 3, count(towns, "<gml:featureMember>"));
		assertTrue(towns, towns.contains("Orlen") && towns.contains("Kesselburg"));
	}

	@Test
	public void postedEnvelope() throws Exception {
		String body = "<?xml version=\"1.0\"?><wfs:GetFeature service=\"WFS\" version=\"1.1.0\" xmlns:wfs=\"http://www.opengis.net/wfs\" "
				+ "xmlns:ogc=\"http://www.opengis.net/ogc\" xmlns:gml=\"http://www.opengis.net/gml\"><wfs:Query typeName=\"esrins:Towns-2\">"
				+ "<ogc:Filter><ogc:BBOX><ogc:PropertyName>Shape</ogc:PropertyName><gml:Envelope srsName=\"EPSG:4326\">"
				+ "<gml:lowerCorner>0 48</gml:lowerCorner><gml:upperCorner>10 55</gml:upperCorner></gml:Envelope>"
				+ "</ogc:BBOX></ogc:Filter></wfs:Query></wfs:GetFeature>";
		// The envelope covers the same area as the bbox in getFeatureByTypeBboxAndId, so the same
		// two towns are expected.
		String gml = post("/" + SVC, "text/xml", body);
		assertEquals(gml, 2, count(gml, "<gml:featureMember>"));
		assertTrue(gml, gml.contains("Kesselburg") && gml.contains("Orlen"));
	}

	@Test
	public void literalWithColonAndAmpersand() throws Exception {
		// names before "Merrow & Co: A": Dunhollow, Kesselburg and Merrow
		String filter = "<ogc:Filter xmlns:ogc=\"http://www.opengis.net/ogc\"><ogc:PropertyIsLessThan><ogc:PropertyName>NAME</ogc:PropertyName>"
				+ "<ogc:Literal>Merrow &amp; Co: A</ogc:Literal></ogc:PropertyIsLessThan></ogc:Filter>";
		// The same filter is sent encoded in a GET and inline in a posted Query. The escaped
		// ampersand and the colon must stay part of one literal on both paths.
		String get = feature("version=1.0.0&typename=Towns-2&filter=" + enc(filter));
		assertEquals(get, 3, count(get, "<gml:featureMember>"));
		String post = post("/" + SVC, "text/xml", "<wfs:GetFeature service=\"WFS\" version=\"1.0.0\" xmlns:wfs=\"http://www.opengis.net/wfs\">"
				+ "<wfs:Query typeName=\"Towns-2\">" + filter + "</wfs:Query></wfs:GetFeature>");
		assertEquals(post, 3, count(post, "<gml:featureMember>"));
		assertTrue(post, post.contains("Merrow"));
	}

	@Test
	public void filterWithPropertyName() throws Exception {
		String filter = "<Filter><PropertyIsEqualTo><PropertyName>NAME</PropertyName><Literal>Merrow</Literal></PropertyIsEqualTo></Filter>";
		// The filter selects on NAME while propertyname trims the output, so the two must work
		// together.
		String gml = feature("version=1.0.0&typename=Towns-2&propertyname=name&filter=" + enc(filter));
		assertEquals(gml, 1, count(gml, "<gml:featureMember>"));
		assertTrue(gml, gml.contains("Merrow") && !gml.contains("Mill Street"));
	}

	@Test
	public void propertyIsLike() throws Exception {
		// Here "%" matches any run and "_" one character, so the literal matches an address ending
		// in M, two characters, n and " Street"; only Dunhollow's address does.
		String filter = "<Filter><PropertyIsLike wildCard=\"%\" singleChar=\"_\" escapeChar=\"!\"><PropertyName>ADDRESS</PropertyName>"
				+ "<Literal>%M__n Street</Literal></PropertyIsLike></Filter>";
		String gml = feature("version=1.0.0&typename=Towns-2&filter=" + enc(filter));
		assertEquals(gml, 1, count(gml, "<gml:featureMember>"));
		assertTrue(gml, gml.contains("Dunhollow"));
	}

	@Test
	public void describeAllFeatureTypes() throws Exception {
		String xsd = get("/" + SVC + "?service=WFS&request=DescribeFeatureType&version=1.1.0");
		assertTrue(xsd, xsd.contains("Regions-0_Type") && xsd.contains("Rivers-1_Type") && xsd.contains("Towns-2_Type"));
	}

	@Test
	public void exceptionReports() throws Exception {
		// This request has no request parameter at all. Unpublished has no capabilities folder, so
		// it is reported as not available.
		String none = get("/" + SVC + "?service=WFS");
		assertTrue(none, none.contains("Missing mandatory REQUEST parameter"));
		String type = feature("version=1.1.0&typename=Lakes-9");
		assertTrue(type, type.contains("Wrong typename: Lakes-9"));
		String off = get("/Unpublished?service=WFS&request=GetCapabilities");
		assertTrue(off, off.contains("The specified service - Unpublished - is not available"));
	}

	@Test
	public void propertyNameOutsideComparison() throws Exception {
		// PropertyIsNull has a PropertyName and no Literal; the test only needs a feature
		// collection back, not a given count.
		String filter = "<Filter><PropertyIsNull><PropertyName>NAME</PropertyName></PropertyIsNull></Filter>";
		String gml = feature("version=1.0.0&typename=Towns-2&filter=" + enc(filter));
		assertTrue(gml, gml.contains("<wfs:FeatureCollection"));
	}

	@Test
	public void adminConsole() throws Exception {
		// Without credentials the catalog request gives a login form with a password field.
		String login = get("?request=catalog");
		assertTrue(login, login.contains("name=\"password\""));
		String wrong = get("?request=catalog&username=admin&password=wrong");
		assertTrue(wrong, wrong.contains("Login failed"));
		String catalog = get("?request=catalog&username=admin&password=admin");
		assertTrue(catalog, catalog.contains("<td>" + SVC + "</td>"));

		// save properties (the enable switch among them): off, then on again
		String form = "request=saveproperties&username=admin&password=admin&appServerMachine=127.0.0.1"
				+ "&appServerClientPort=" + site.getPort() + "&capabilitiesDir=" + enc(caps.getPath())
				+ "&defaultService=" + SVC + "&nameSpaceName=esrins&enable=";
		// Posts the form with enable=False, then reads the rewritten properties file back as
		// ISO-8859-1.
		post("", "application/x-www-form-urlencoded", form + "False");
		assertTrue(new String(Files.readAllBytes(prop.toPath()), "ISO-8859-1").contains("enable=False"));
		// While the service is disabled, GetFeature answers with the access-denied error and ping
		// reports the switch off.
		String denied = feature("version=1.0.0&typename=Towns-2");
		assertTrue(denied, denied.contains("ERR3014:Access Denied"));
		assertTrue(get("?cmd=ping").contains("Enabled false"));
		// Setting enable=True again restores service for the later tests; all six Towns-2 features
		// come back.
		post("", "application/x-www-form-urlencoded", form + "True");
		assertEquals(6, count(feature("version=1.0.0&typename=Towns-2"), "<gml:featureMember>"));
		// The log is expected in the capabilities directory and must have content by now.
		assertTrue(new File(caps, "WFSEsrimap.log").length() > 0);
	}

	@Test
	public void unsupportedVersionGetsExceptionReport() throws Exception {
		String reply = get("/" + SVC + "?service=WFS&request=GetCapabilities&version=1.5");
		assertTrue(reply, reply.contains("ServiceExceptionReport") && reply.contains("unsupported"));
	}

	@Test
	public void adminPageOnGetWithContentType() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + "?request=catalog&username=admin&password=admin").openConnection();
		con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		String page = read(con);
		// A Content-Type header on the GET must not change the reply, which is still the HTML
		// admin page. Spaces and case are dropped before comparing, so "text/html; charset=UTF-8"
		// passes.
		assertEquals("text/html;charset=utf-8", con.getContentType().replace(" ", "").toLowerCase());
		assertTrue(page, page.contains("<td>" + SVC + "</td>"));
	}

	@Test
	public void getFeatureBadInputGetsExceptionReport() throws Exception {
		// The bbox has three numbers instead of four.
		String box = feature("version=1.1.0&typename=Towns-2&bbox=0,48,10");
		assertTrue(box, box.contains("Wrong BBOX URL component"));
		// Two feature ids combined with one property name must yield the PROPERTYNAME error.
		String fids = feature("version=1.1.0&featureid=Towns-2.1,Towns-2.3&propertyname=NAME");
		assertTrue(fids, fids.contains("Wrong PROPERTYNAME URL component"));
	}

	@Test
	public void getFeatureQueryParameters() throws Exception {
		// The bare nvalue parameter has no "=" and must not break parsing; gml2 output carries
		// gml:Box.
		String gml2 = feature("version=1.1.0&typename=Towns-2&outputformat=gml2&nvalue");
		assertEquals(gml2, 6, count(gml2, "<gml:featureMember>"));
		assertTrue(gml2, gml2.contains("<gml:Box"));
		// The non-ASCII format name must come back unchanged in the error text, which only works
		// if the query is decoded as UTF-8.
		String format = feature("version=1.1.0&typename=Towns-2&outputformat=" + enc("GML\u00e9"));
		assertTrue(format, format.contains("Output format GML\u00e9 "));
	}

	/**
	 * The timeout turns an endless loop into a failure. The first replacement contains the
	 * searched text, and an empty search must leave the input unchanged.
	 */
	@Test(timeout = 10000)
	public void replacementHoldingTheSearchedTextOrAnEmptySearch() {
		assertEquals("a&amp;b&amp;c", StringUtils.replaceAllOccurancesOfString("a&b&c", "&", "&amp;"));
		assertEquals("abc", StringUtils.replaceAllOccurancesOfString("abc", "", "x"));
	}

	@Test
	public void stringReadFromAShortStream() throws Exception {
		assertEquals("abc", StringUtils.getString(new ByteArrayInputStream("abc".getBytes("UTF-8"))));
	}

	@Test
	public void authHandlerSendsNonAsciiRequestAsUtf8() throws Exception {
		final ByteArrayOutputStream got = new ByteArrayOutputStream();
		// A JDK HTTP server on a free loopback port records the raw request body and answers 200
		// with no body (length -1).
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] buf = new byte[8192];
				for (int n; (n = ex.getRequestBody().read(buf)) > 0;)
					got.write(buf, 0, n);
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		http.start();
		try {
			String axl = "<QUERY where=\"NAME='Z\u00fcrich \u0141\u00f3d\u017a'\"/>";
			URL url = new URL("http://127.0.0.1:" + http.getAddress().getPort() + "/");
			// The handler is built with null for its other two arguments and returns the status
			// code. Decoding the recorded bytes as UTF-8 must give back the original text, which
			// shows the request was sent as UTF-8.
			assertEquals(200, new AuthHttpURLHandler(url, null, null).sendRequest(axl));
			assertEquals(axl, got.toString("UTF-8"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void cryptographerKeyComesFromItsSetting() throws Exception {
		assertEquals("admin", new Cryptographer().decrypt("f1fpbOVf/jg="));
		// The property is set before a Cryptographer is constructed, and it changes the result of
		// encrypt, which must still round-trip. It is cleared in finally so that other tests keep
		// the default.
		System.setProperty("wfs.cryptographer.key", "another");
		try {
			Cryptographer other = new Cryptographer();
			assertFalse(other.encrypt("admin").equals("f1fpbOVf/jg="));
			assertEquals("admin", other.decrypt(other.encrypt("admin")));
		} finally {
			System.clearProperty("wfs.cryptographer.key");
		}
	}
}
