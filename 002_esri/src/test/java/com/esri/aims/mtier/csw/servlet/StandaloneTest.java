package com.esri.aims.mtier.csw.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.esrimap.TestSite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pipeline catalogue end to end: Standalone (Jetty 5) on a copy of the webapp whose profile
 * points at the application server of TestSite, whose metadata service the spatial-server
 * stand-in answers.
 */
public class StandaloneTest {
    static final String CSW = "xmlns:csw='http://www.opengis.net/cat/csw' xmlns:ogc='http://www.opengis.net/ogc' "
        + "xmlns:gml='http://www.opengis.net/gml' service='CSW' version='2.0.0'";
    static final String HARBOUR = "{6B1E6F40-0004-4A6C-9A0B-1F2E3D4C5B04}";
    static String base;
    static File webapp;

    @BeforeClass
    public static void startCatalogue() throws Exception {
        if (null != base) {
            return;
        }
        CookieHandler.setDefault(new CookieManager());
        TestSite site = TestSite.start();
        ConnectionProxy admin = new ConnectionProxy();
        admin.setConnectionType(ConnectionProxy.TCP_ADMIN);
        admin.setHost(site.getHost());
        admin.setPort(site.getPort());
        admin.setService("admin");
        admin.setUsername("admin");
        admin.setPassword("admin");
        admin.send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ADDSERVICE name=\"Metadata\" servicegroup=\"MetadataServer1\" group=\"*\">"
            + "<ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT><XAP><![CDATA[<CONFIG><METADATA/></CONFIG>]]></XAP></ADDSERVICE>");

        webapp = copy(new File("src/main/webapp").toPath(), Files.createTempDirectory("csw-webapp")).toFile();
        File props = new File(webapp, "WEB-INF/profiles/default/csw.properties");
        String text = new String(Files.readAllBytes(props.toPath()), "ISO-8859-1")
            .replace("url=localhost", "url=" + site.getHost())
            .replace("appServerPort=5300", "appServerPort=" + site.getPort());
        Files.write(props.toPath(), text.getBytes("ISO-8859-1"));

        ServerSocket ss = new ServerSocket(0);
        int port = ss.getLocalPort();
        ss.close();
        new Standalone(new String[] {String.valueOf(port), "/csw", webapp.getPath()});
        base = "http://127.0.0.1:" + port + "/csw";
    }

    static Path copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }

    static String get(String query) throws IOException {
        return read((HttpURLConnection) new URL(base + "/discovery?" + query).openConnection());
    }

    static String post(String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/discovery").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return read(c);
    }

    static String read(HttpURLConnection c) throws IOException {
        if (200 != c.getResponseCode()) {
            return "HTTP " + c.getResponseCode();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; -1 != (n = in.read(buf));) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    /** Posts the page's form as a browser would, with the given button and field values. */
    static String submit(String page, String button, String... fields) throws IOException {
        Matcher form = Pattern.compile("<form[^>]* action=\"([^\"]*)\"").matcher(page);
        assertTrue(page, form.find());
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (Matcher in = Pattern.compile("<input([^>]*)>").matcher(page); in.find();) {
            String type = attr(in.group(1), "type"), name = attr(in.group(1), "name"), value = attr(in.group(1), "value");
            if (null != name && !"submit".equals(type) && (!"checkbox".equals(type) || in.group(1).contains("checked"))) {
                values.put(name, null == value ? "on" : value.replace("&amp;", "&"));
            }
        }
        for (int i = 0; i < fields.length; i += 2) {
            values.put(fields[i], fields[i + 1]);
        }
        values.put(button, "x");
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            body.append(0 == body.length() ? "" : "&").append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(base), form.group(1)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return read(c);
    }

    static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    /** Logs in to the admin pages (this version hashes the typed password on the server). */
    static String logIn(String password) throws IOException {
        String login = read((HttpURLConnection) new URL(base + "/admin/login.faces").openConnection());
        return submit(login, "login:submit", "login:password", password);
    }

    static String getRecords(String elementSet, String filter) throws IOException {
        return post("<csw:GetRecords " + CSW + "><csw:Query typeNames='csw:Record'><csw:ElementSetName>" + elementSet
            + "</csw:ElementSetName><csw:Constraint version='1.0.0'><ogc:Filter>" + filter
            + "</ogc:Filter></csw:Constraint></csw:Query></csw:GetRecords>");
    }

    @Test
    public void answersGetCapabilitiesByGetAndPost() throws Exception {
        String got = get("request=GetCapabilities&service=CSW");
        assertTrue(got, got.contains("<ows:Operation name=\"GetRecords\">"));
        assertTrue(got, got.contains("http://localhost:8080/csw/discovery"));
        String posted = post("<csw:GetCapabilities " + CSW + "/>");
        assertTrue(posted, posted.contains("csw:Capabilities"));
    }

    @Test
    public void describesTheRecord() throws Exception {
        String got = post("<csw:DescribeRecord " + CSW + "><csw:TypeName targetNamespace='http://www.opengis.net/cat/csw'>"
            + "Record</csw:TypeName></csw:DescribeRecord>");
        assertTrue(got, got.contains("DescribeRecordResponse"));
        assertTrue(got, got.contains("name=\"RecordType\""));
    }

    @Test
    public void findsRecordsByTitleAndBoundingBox() throws Exception {
        String got = getRecords("summary", "<ogc:PropertyIsLike wildCard='*' singleChar='?' escape='!'><ogc:PropertyName>Title"
            + "</ogc:PropertyName><ogc:Literal>Rivers*</ogc:Literal></ogc:PropertyIsLike>");
        assertTrue(got, got.contains(">Rivers of Valdoria</dc:title>"));
        assertTrue(got, got.contains("csw:Record"));
        assertFalse(got, got.contains("Harbour survey"));
        got = getRecords("brief", "<ogc:BBOX><ogc:PropertyName>ows:BoundingBox</ogc:PropertyName><gml:Envelope>"
            + "<gml:lowerCorner>18.5 54.5</gml:lowerCorner><gml:upperCorner>19 54.9</gml:upperCorner></gml:Envelope></ogc:BBOX>");
        assertTrue(got, got.contains("<csw:BriefRecord><dc:identifier"));
        assertTrue(got, got.contains("Regions of Valdoria"));
        assertFalse(got, got.contains("Rivers of Valdoria"));
    }

    @Test
    public void getsARecordById() throws Exception {
        String got = get("request=GetRecordById&service=CSW&version=2.0.0&ElementSetName=brief&Id=" + HARBOUR);
        assertTrue(got, got.contains("GetRecordByIdResponse"));
        assertTrue(got, got.contains(">Harbour survey</dc:title>"));
        assertFalse(got, got.contains("Rivers of Valdoria"));
        got = post("<csw:GetRecordById " + CSW + "><csw:Id>" + HARBOUR + "</csw:Id></csw:GetRecordById>");
        assertTrue(got, got.contains("<csw:BriefRecord>"));
    }

    @Test
    public void reportsABadRequest() throws Exception {
        String got = post("<csw:GetRecords " + CSW.replace("2.0.0", "9.9") + "><csw:Query typeNames='csw:Record'/></csw:GetRecords>");
        assertTrue(got, got.contains("ows:ExceptionReport"));
        assertTrue(got, got.contains("exceptionCode=\"InvalidParameterValue\""));
        got = post("<csw:Harvest " + CSW + "/>");
        assertTrue(got, got.contains("exceptionCode=\"OperationNotSupported\""));
    }

    @Test
    public void logsInToTheAdminPagesWithTheRightPasswordOnly() throws Exception {
        String wrong = logIn("wrong");
        assertTrue(wrong, wrong.contains("Wrong password."));
        String in = logIn("admin");
        assertTrue(in, in.contains("<option value=\"default\""));
    }

    @Test
    public void savesAProfileSettingFromTheAdminPages() throws Exception {
        String edit = submit(logIn("admin"), "profiles:manage", "profiles:profile", "default");
        assertTrue(edit, edit.contains("profile:versions"));
        String saved = submit(edit, "profile:save", "profile:versions", "2.0.0 2.0.1");
        assertTrue(saved, saved.contains("Properties have been saved"));
        String props = new String(Files.readAllBytes(new File(webapp, "WEB-INF/profiles/default/csw.properties").toPath()), "ISO-8859-1");
        assertTrue(props, props.contains("capabilities_versions=2.0.0 2.0.1"));
        assertTrue(props, props.contains("capabilitiesSchemaClass=com.esri.csw.ogccore.CapabilitiesSchemaImpl"));
    }
}
