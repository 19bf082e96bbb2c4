/*
 * Sets up and drives an end-to-end catalogue test. standaloneArgs must run first: it registers a
 * metadata service through the test site's admin connection, copies the webapp to a temporary
 * folder, points the copy's profile at the site's host and port, and picks a free local port,
 * filling the static base and webapp fields. get, post and submit then send HTTP requests under
 * base and return the body through read; submit replays an HTML form the way a browser would.
 */
package com.esri.csw.servlet;

import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.JobSite;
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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * What the end-to-end tests of both catalogue versions (this one and 002's) share: the metadata
 * service of TestSite's application server, a copy of the webapp whose profile points at it, and
 * the requests a client or a browser sends to the catalogue that Standalone starts on that copy.
 */
public abstract class CatalogueTestBase {
    /**
     * Attributes pasted into each request's root element; a test can change the version by
     * replacing 2.0.0 in this text.
     */
    protected static final String CSW = "xmlns:csw='http://www.opengis.net/cat/csw' xmlns:ogc='http://www.opengis.net/ogc' "
        + "xmlns:gml='http://www.opengis.net/gml' service='CSW' version='2.0.0'";
    protected static final String HARBOUR = "{6B1E6F40-0004-4A6C-9A0B-1F2E3D4C5B04}";
    protected static String base;
    protected static File webapp;

    /** Adds the metadata service, copies the webapp; returns the arguments of Standalone. */
    protected static String[] standaloneArgs() throws Exception {
        // Keeps session cookies across HttpURLConnection calls, so an admin login carries over to
        // the requests that follow it.
        CookieHandler.setDefault(new CookieManager());
        TestSite site = TestSite.start();
        String added = JobSite.connect(ConnectionProxy.TCP_ADMIN, "admin").send("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<ADDSERVICE name=\"Metadata\" servicegroup=\"MetadataServer1\" group=\"*\"><ENVIRONMENT><LOCALE language=\"en\" "
            + "country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT><XAP><![CDATA[<CONFIG><METADATA/></CONFIG>]]></XAP></ADDSERVICE>");
        assertTrue(added, added.contains("<OK/>"));

        // Tests edit files in this copy, so the source webapp stays unchanged.
        webapp = copy(new File("src/main/webapp").toPath(), Files.createTempDirectory("csw-webapp")).toFile();
        File props = new File(webapp, "WEB-INF/profiles/default/csw.properties");
        // ISO-8859-1 is the properties-file encoding; only the exact defaults url=localhost and
        // appServerPort=5300 are replaced.
        String text = new String(Files.readAllBytes(props.toPath()), "ISO-8859-1")
            .replace("url=localhost", "url=" + site.getHost())
            .replace("appServerPort=5300", "appServerPort=" + site.getPort());
        Files.write(props.toPath(), text.getBytes("ISO-8859-1"));

        // Port 0 lets the system pick a free port; the socket is closed at once so Standalone can
        // bind that port.
        ServerSocket ss = new ServerSocket(0);
        int port = ss.getLocalPort();
        ss.close();
        base = "http://127.0.0.1:" + port + "/csw";
        return new String[] {String.valueOf(port), "/csw", webapp.getPath()};
    }

    /**
     * Files.walk lists a directory before its contents, so each folder exists before files are
     * copied into it; resolving the relative path as a string lets the two paths be on different
     * file systems.
     */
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

    protected static String get(String query) throws IOException {
        return read((HttpURLConnection) new URL(base + "/discovery?" + query).openConnection());
    }

    /**
     * A null user sends no Authorization header; otherwise user is name:password, sent as HTTP
     * Basic.
     */
    protected static String post(String path, String body, String user) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        if (null != user) {
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
        }
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return read(c);
    }

    protected static String read(HttpURLConnection c) throws IOException {
        // Any non-200 status comes back as text such as "HTTP 401" instead of an exception.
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
    protected static String submit(String page, String button, String... fields) throws IOException {
        Matcher form = Pattern.compile("<form[^>]* action=\"([^\"]*)\"").matcher(page);
        assertTrue(page, form.find());
        Map<String, String> values = new LinkedHashMap<String, String>();
        // Keeps what a browser would post: named inputs except submit buttons and unchecked
        // checkboxes; a checked box without a value sends on, and &amp; in values is unescaped.
        for (Matcher in = Pattern.compile("<input([^>]*)>").matcher(page); in.find();) {
            String type = attr(in.group(1), "type"), name = attr(in.group(1), "name"), value = attr(in.group(1), "value");
            if (null != name && !"submit".equals(type) && (!"checkbox".equals(type) || in.group(1).contains("checked"))) {
                values.put(name, null == value ? "on" : value.replace("&amp;", "&"));
            }
        }
        // fields alternate name and value; a later put replaces a page value but keeps its place
        // in the body.
        for (int i = 0; i < fields.length; i += 2) {
            values.put(fields[i], fields[i + 1]);
        }
        values.put(button, "x");
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            body.append(0 == body.length() ? "" : "&").append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The action resolves against base, which has no trailing slash: an action x.faces would
        // give /x.faces, while /csw/admin/x.faces stays as written.
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(base), form.group(1)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return read(c);
    }

    static String attr(String tag, String name) {
        // Whitespace before the name keeps it from matching the tail of a longer attribute name;
        // only double-quoted values are found, and null means absent.
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }
}
