/*
 * Starts one catalogue for the whole class and checks it over HTTP: capabilities, record
 * descriptions, filter translation, searches, lookups by id, inserts with and without credentials,
 * error reports and the admin pages. Tests that change a profile file in the copied webapp write
 * the saved bytes back after a single request and before asserting, so a failed check leaves no
 * edit behind for later tests. Admin tests log in through the form each time and rely on the
 * shared cookie manager to keep the session between pages.
 */
package com.esri.csw.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.csw.util.Digest;
import com.esri.csw.util.xml.PathTracker;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The catalogue end to end: Standalone (Jetty 5) on a copy of the webapp whose profile points at
 * the application server of TestSite, whose metadata service the spatial-server stand-in answers.
 */
public class StandaloneTest extends CatalogueTestBase {

    /**
     * Standalone's constructor starts the server on the port and folder that standaloneArgs
     * prepared.
     */
    @BeforeClass
    public static void startCatalogue() throws Exception {
        new Standalone(standaloneArgs());
    }

    /** Logs in to the admin pages: the login page sends the MD5 of the typed password. */
    static String logIn(String password) throws IOException {
        // Loading the login page first yields its form and a session cookie that later admin pages
        // are sent with.
        String login = read((HttpURLConnection) new URL(base + "/admin/login.faces").openConnection());
        return submit(login, "login:submit", "login:password", Digest.md5(password));
    }

    static String getRecords(String filter) throws IOException {
        return getRecords(filter, "");
    }

    /**
     * debug is appended to /discovery as a query string: empty for a plain search, or
     * ?_debug=axl_request to get the translated search back in the response.
     */
    static String getRecords(String filter, String debug) throws IOException {
        return post("/discovery" + debug, "<csw:GetRecords " + CSW + "><csw:Query typeNames='csw:Record'>"
            + "<csw:ElementSetName>summary</csw:ElementSetName><csw:Constraint version='1.0.0'><ogc:Filter>" + filter
            + "</ogc:Filter></csw:Constraint></csw:Query></csw:GetRecords>", null);
    }

    @Test
    public void answersGetCapabilitiesByGetAndPost() throws Exception {
        // The expected endpoint address is fixed text, not base, whose port is picked at startup.
        String got = get("request=GetCapabilities&service=CSW");
        assertTrue(got, got.contains("<ows:Operation name=\"GetRecords\">"));
        assertTrue(got, got.contains("http://localhost:8080/csw/discovery"));
        String posted = post("/discovery", "<csw:GetCapabilities " + CSW + "/>", null);
        assertTrue(posted, posted.contains("csw:Capabilities"));
    }

    @Test
    public void describesTheRecord() throws Exception {
        String got = post("/discovery", "<csw:DescribeRecord " + CSW + "><csw:TypeName targetNamespace='http://www.opengis.net/cat/csw'>"
            + "Record</csw:TypeName></csw:DescribeRecord>", null);
        assertTrue(got, got.contains("name=\"RecordType\""));
    }

    @Test
    public void describesNoRecordInAFormatThatNoSchemaHas() throws Exception {
        File schema = new File(webapp, "WEB-INF/profiles/default/schema.xml");
        byte[] shipped = Files.readAllBytes(schema.toPath());
        // Rewriting text/xml to application/xml in the schema leaves no schema for the format
        // asked for, so the answer must be the no-match message.
        Files.write(schema.toPath(), new String(shipped, "UTF-8").replace("text/xml", "application/xml").getBytes("UTF-8"));
        String got = post("/discovery", "<csw:DescribeRecord " + CSW + "><csw:TypeName targetNamespace='http://www.opengis.net/cat/csw'>"
            + "Record</csw:TypeName></csw:DescribeRecord>", null);
        // Written back before asserting, so a failed check does not leave the edited schema for
        // later tests.
        Files.write(schema.toPath(), shipped);
        assertTrue(got, got.contains("No Matching representation!"));
    }

    @Test
    public void translatesNestedFiltersIntoOneSearch() throws Exception {
        // Filter And(AnyText = harbour, Or(Identifier = a, BBOX 1,2 3,4)); expected: harbour
        // becomes a full-text word, Identifier is searched under two tags joined by or, and the
        // box gives minx 1.0, miny 2.0, maxx 3.0, maxy 4.0.
        String got = getRecords("<ogc:And><ogc:PropertyIsEqualTo><ogc:PropertyName>AnyText</ogc:PropertyName><ogc:Literal>harbour"
            + "</ogc:Literal></ogc:PropertyIsEqualTo><ogc:Or><ogc:PropertyIsEqualTo><ogc:PropertyName>Identifier</ogc:PropertyName>"
            + "<ogc:Literal>a</ogc:Literal></ogc:PropertyIsEqualTo><ogc:BBOX><ogc:PropertyName>ows:BoundingBox</ogc:PropertyName>"
            + "<gml:Box><gml:coordinates>1,2 3,4</gml:coordinates></gml:Box></ogc:BBOX></ogc:Or></ogc:And>", "?_debug=axl_request");
        assertTrue(got, got.contains("<FULLTEXT word=\"harbour\"/><SEARCH_METADATA operator=\"or\">"
            + "<SEARCH_METADATA operator=\"or\"><TAGTEXT tag=\"metadata/Esri/Identifier\" word=\"a\"/><TAGTEXT tag=\"metadata/Esri/PublishedDocId\" "
            + "word=\"a\"/></SEARCH_METADATA><ENVELOPE maxx=\"3.0\" maxy=\"4.0\" minx=\"1.0\" miny=\"2.0\"/>"
            + "</SEARCH_METADATA></SEARCH_METADATA>"));
    }

    @Test
    public void findsRecordsByTitle() throws Exception {
        // With wildCard '*', Rivers* matches titles that begin with Rivers, so the harbour record
        // must stay out.
        String got = getRecords("<ogc:PropertyIsLike wildCard='*' singleChar='?' escape='!'><ogc:PropertyName>Title</ogc:PropertyName>"
            + "<ogc:Literal>Rivers*</ogc:Literal></ogc:PropertyIsLike>");
        assertTrue(got, got.contains("<dc:title>Rivers of Valdoria</dc:title>"));
        assertFalse(got, got.contains("Harbour survey"));
    }

    @Test
    public void findsRecordsByBoundingBox() throws Exception {
        // the second envelope writes its corners on several lines
        for (String corners : new String[] {"<gml:lowerCorner>18.5 54.5</gml:lowerCorner><gml:upperCorner>19 54.9</gml:upperCorner>",
                "\n<gml:lowerCorner>\n  18.5  54.5\n</gml:lowerCorner>\n<gml:upperCorner> 19 54.9 </gml:upperCorner>\n"}) {
            // Lower corner 18.5 54.5 and upper corner 19 54.9 must select the Regions record but
            // not the Rivers one, whatever the spacing.
            String got = getRecords("<ogc:BBOX><ogc:PropertyName>ows:BoundingBox</ogc:PropertyName><gml:Envelope>"
                + corners + "</gml:Envelope></ogc:BBOX>");
            assertTrue(got, got.contains("Regions of Valdoria"));
            assertFalse(got, got.contains("Rivers of Valdoria"));
        }
    }

    @Test
    public void getsARecordById() throws Exception {
        String got = get("request=GetRecordById&service=CSW&version=2.0.0&ElementSetName=brief&Id=" + HARBOUR);
        assertTrue(got, got.contains("GetRecordByIdResponse"));
        assertTrue(got, got.contains("<dc:title>Harbour survey</dc:title>"));
        // No SearchResults shows that the by-id answer came back, not a search result.
        assertFalse(got, got.contains("SearchResults"));
    }

    @Test
    public void insertsARecordAsThePublisherOnly() throws Exception {
        String insert = "<csw:Transaction " + CSW + "><csw:Insert><metadata><idinfo><citation><citeinfo><title>Lighthouses of Valdoria"
            + "</title></citeinfo></citation><spdom><bounding><westbc>2</westbc><eastbc>3</eastbc><northbc>45</northbc><southbc>44"
            + "</southbc></bounding></spdom></idinfo></metadata></csw:Insert></csw:Transaction>";
        // Without credentials the publication path refuses the insert with 401, which read turns
        // into this text.
        assertEquals("HTTP 401", post("/publication", insert, null));
        // The same insert with the publisher's Basic credentials must report exactly one record
        // inserted.
        String got = post("/publication", insert, "publish:PASSWORD_PLACEHOLDER");
        assertTrue(got, got.contains("<csw:totalInserted>1</csw:totalInserted>"));
        String found = getRecords("<ogc:PropertyIsEqualTo><ogc:PropertyName>Title</ogc:PropertyName><ogc:Literal>Lighthouses of Valdoria"
            + "</ogc:Literal></ogc:PropertyIsEqualTo>");
        assertTrue(found, found.contains("Lighthouses of Valdoria"));
        // the record has no Identifier: the id the insert and the search report finds it
        String id = got.replaceFirst("(?s).*<dc:identifier[^>]*>([^<]*)<.*", "$1");
        // If the reply holds no dc:identifier, replaceFirst returns the whole reply and this check
        // fails.
        assertTrue(found, found.contains("<dc:identifier>" + id + "</dc:identifier>"));
        // The id is unknown text, so it is URL-encoded before going into the query.
        String byId = get("request=GetRecordById&service=CSW&version=2.0.0&Id=" + java.net.URLEncoder.encode(id, "UTF-8"));
        assertTrue(byId, byId.contains("Lighthouses of Valdoria"));
    }

    @Test
    public void dropsTheContentOfAnExistsWhoseParameterIsAbsent() throws Exception {
        File caps = new File(webapp, "WEB-INF/profiles/default/capabilities.xml");
        byte[] shipped = Files.readAllBytes(caps.toPath());
        // Adds an exists element for a parameter named absent with output='no'; its text hidden
        // must not reach the response, while ServiceIdentification and the operations still do.
        Files.write(caps.toPath(), new String(shipped, "UTF-8").replace("<ows:ServiceIdentification>", "<ows:ServiceIdentification>"
            + "<p:exists xmlns:p='http://www.esri.com/metadata/pipeline/params/' name='absent' output='no'>hidden</p:exists>").getBytes("UTF-8"));
        String got = get("request=GetCapabilities&service=CSW");
        Files.write(caps.toPath(), shipped);
        assertFalse(got, got.contains("hidden"));
        assertTrue(got, got.contains(">CSW</ows:ServiceType>"));
        assertTrue(got, got.contains("<ows:Operation name=\"GetCapabilities\">"));
    }

    @Test
    public void reportsABadRequest() throws Exception {
        // Only the version in the shared attributes changes, to 9.9; either exception code passes.
        String got = post("/discovery", "<csw:GetRecords " + CSW.replace("2.0.0", "9.9") + "><csw:Query typeNames='csw:Record'/>"
            + "</csw:GetRecords>", null);
        assertTrue(got, got.contains("ows:ExceptionReport"));
        assertTrue(got, got.contains("exceptionCode=\"VersionNegotiationFailed\"") || got.contains("InvalidParameterValue"));
    }

    @Test
    public void logsInToTheAdminPagesWithTheRightPasswordOnly() throws Exception {
        // Each logIn loads a fresh login page; a wrong password keeps the message, and the right
        // one reaches a page listing the default profile.
        String wrong = logIn("wrong");
        assertTrue(wrong, wrong.contains("Wrong password."));
        String in = logIn("admin");
        assertTrue(in, in.contains("<option value=\"default\""));
    }

    @Test
    public void showsTheLoginLinkOnTheAdminPagesWithoutALogin() throws Exception {
        for (String page : new String[] {"profiles", "profile", "password"}) {
            // another host name: no session cookie, so no login
            String got = read((HttpURLConnection) new URL(base.replace("127.0.0.1", "localhost") + "/admin/" + page + ".faces").openConnection());
            assertTrue(page + ": " + got, got.contains("<a href=\"login.faces\">Log in</a>"));
        }
    }

    @Test
    public void refusesToSaveAProfileWithoutItsCapabilitiesOrMetadataServiceName() throws Exception {
        File caps = new File(webapp, "WEB-INF/profiles/default/capabilities.xml"), away = new File(webapp, "capabilities.xml");
        // Moving capabilities.xml out makes the first save fail on the missing file; renameTo
        // returns false when the move fails, hence the asserts.
        assertTrue(caps.renameTo(away));
        // Log in, open the default profile through manage, then save with an empty metadata
        // service name.
        String noCaps = submit(submit(logIn("admin"), "profiles:manage", "profiles:profile", "default"), "profile:save", "profile:service", "");
        assertTrue(away.renameTo(caps));
        // With the file back, the same empty name now fails on the missing service name instead,
        // and the profile stays unchecked as enabled.
        String noName = submit(noCaps, "profile:save", "profile:service", "");
        // Metadata is the service name added in standaloneArgs; saving with it must mark the
        // profile enabled.
        String saved = submit(noName, "profile:save", "profile:service", "Metadata");
        assertTrue(noCaps, noCaps.contains("profiles/default/capabilities.xml' does not exist"));
        assertTrue(noName, noName.contains("Missing the metadata service name"));
        assertFalse(noName, noName.contains("id=\"profile:enabled\" checked"));
        assertTrue(saved, saved.contains("id=\"profile:enabled\" checked"));
    }

    @Test
    public void savesAProfileSettingFromTheAdminPages() throws Exception {
        String edit = submit(logIn("admin"), "profiles:manage", "profiles:profile", "default");
        assertTrue(edit, edit.contains("profile:versions"));
        // Example: versions 2.0.0 2.0.1 must land in csw.properties as capabilities_versions=2.0.0
        // 2.0.1, and the publisher password entry must survive the save unchanged.
        String saved = submit(edit, "profile:save", "profile:versions", "2.0.0 2.0.1");
        assertTrue(saved, saved.contains("Properties have been saved"));
        String props = new String(Files.readAllBytes(new File(webapp, "WEB-INF/profiles/default/csw.properties").toPath()), "ISO-8859-1");
        assertTrue(props, props.contains("capabilities_versions=2.0.0 2.0.1"));
        assertTrue(props, props.contains("passwordPub=publisher"));
    }

    @Test
    public void writesParameterElementsAsTheirTextOnly() throws Exception {
        File caps = new File(webapp, "WEB-INF/profiles/default/capabilities.xml");
        byte[] shipped = Files.readAllBytes(caps.toPath());
        String p = "xmlns:p='http://www.esri.com/metadata/pipeline/params/' name='absent'";
        // Example: Metadata catalogue becomes an output element for the absent parameter with alt
        // Metadata, an exists element dropping hidden, and the text catalogue; the title must
        // still read Metadata catalogue.
        Files.write(caps.toPath(), new String(shipped, "UTF-8").replace("Metadata catalogue", "<p:output " + p + " alt='Metadata'/>"
            + "<p:exists " + p + " output='no'>hidden</p:exists> catalogue").getBytes("UTF-8"));
        String got = get("request=GetCapabilities&service=CSW");
        Files.write(caps.toPath(), shipped);
        assertTrue(got, got.contains("<ows:Title>Metadata catalogue</ows:Title><ows:Abstract>"));
    }

    @Test
    public void pathMatchEndsAtTheCurrentElement() {
        // The path is Record/title/span: match compares with the end of the path, so title/span
        // matches while Record/title, which ends one element early, does not.
        PathTracker tracker = new PathTracker();
        tracker.push("Record");
        tracker.push("title");
        tracker.push("span");
        assertFalse(tracker.match("Record/title"));
        assertTrue(tracker.match("title/span"));
    }
}
