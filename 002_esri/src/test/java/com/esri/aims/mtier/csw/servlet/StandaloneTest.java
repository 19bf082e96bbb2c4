/*
 * End-to-end checks of the catalogue servlet. The server is started once for the class; each test
 * then sends CSW requests by GET or POST, or drives the admin form pages, through helpers of
 * CatalogueTestBase, and checks substrings of the returned text. The tests share the running
 * server and its stored records, so inserting a record or saving a profile setting changes that
 * state for any test that runs later. Each assertion passes the whole response as its message, so
 * a failure shows what came back.
 */
package com.esri.aims.mtier.csw.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.JobSite;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.csw.servlet.CatalogueTestBase;
import com.esri.csw.util.xml.state.SAXState;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.XMLReader;

/**
 * The pipeline catalogue end to end: Standalone (Jetty 5) on a copy of the webapp whose profile
 * points at the application server of TestSite, whose metadata service the spatial-server
 * stand-in answers.
 */
public class StandaloneTest extends CatalogueTestBase {

    @BeforeClass
    public static void startCatalogue() throws Exception {
        // The instance is not kept; tests talk to the server only through the request helpers.
        new Standalone(standaloneArgs());
    }

    static String post(String body) throws IOException {
        // Every POST here goes to the discovery endpoint; the null third argument is passed to the
        // base helper unchanged.
        return post("/discovery", body, null);
    }

    /** Logs in to the admin pages (this version hashes the typed password on the server). */
    static String logIn(String password) throws IOException {
        // The login page is fetched first because submit works from a page's text, given the
        // button, the password field and the value to enter.
        String login = read((HttpURLConnection) new URL(base + "/admin/login.faces").openConnection());
        return submit(login, "login:submit", "login:password", password);
    }

    static String getRecords(String elementSet, String filter) throws IOException {
        // Wraps the filter in a version 1.0.0 Constraint under one Query for csw:Record. CSW
        // supplies the attributes of the request element, including the version 2.0.0 that
        // reportsABadRequest replaces.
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
        // The box from 18.5 54.5 to 19 54.9 is expected to hold the regions record but not the
        // rivers one.
        got = getRecords("brief", "<ogc:BBOX><ogc:PropertyName>ows:BoundingBox</ogc:PropertyName><gml:Envelope>"
            + "<gml:lowerCorner>18.5 54.5</gml:lowerCorner><gml:upperCorner>19 54.9</gml:upperCorner></gml:Envelope></ogc:BBOX>");
        assertTrue(got, got.contains("<csw:BriefRecord><dc:identifier"));
        assertTrue(got, got.contains("Regions of Valdoria"));
        assertFalse(got, got.contains("Rivers of Valdoria"));
    }

    @Test
    public void countsTheRecordsMatched() throws Exception {
        String got = getRecords("brief", "<ogc:PropertyIsLike wildCard='*' singleChar='?' escape='!'><ogc:PropertyName>Title"
            + "</ogc:PropertyName><ogc:Literal>*of Valdoria</ogc:Literal></ogc:PropertyIsLike>");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
        // of occurrences even when the text ends with the tag. For example,
        // a<csw:BriefRecord>b<csw:BriefRecord> gives three pieces, so two records.
        int records = got.split("<csw:BriefRecord>", -1).length - 1;
        // More than one record must match, so the count check cannot pass on a single hit.
        assertTrue(got, 1 < records);
        assertTrue(got, got.contains("numberOfRecordsMatched=\"" + records + "\""));
    }

    @Test
    public void repeatsASearchAfterAFailedOne() throws Exception {
        String filter = "<ogc:PropertyIsLike wildCard='*' singleChar='?' escape='!'><ogc:PropertyName>Title</ogc:PropertyName>"
            + "<ogc:Literal>Harbour*</ogc:Literal></ogc:PropertyIsLike>";
        assertTrue(getRecords("brief", filter).contains(">Harbour survey</dc:title>"));
        // Renaming the property to Depth makes the server reject the query. The same search after
        // it must still succeed, showing that the failure left nothing behind.
        String failed = getRecords("brief", filter.replace(">Title<", ">Depth<"));
        assertTrue(failed, failed.contains("Search criteria not supported"));
        String again = getRecords("brief", filter);
        assertTrue(again, again.contains(">Harbour survey</dc:title>"));
    }

    /** A search sent by GET with a filter constraint gives its reader back to the shared pool. */
    @Test
    public void getSearchWithAFilterGivesItsReaderBack() throws Exception {
        // Borrowing and returning at once shows which reader the pool hands out next. After the
        // GET search the same instance must come back, which fails if the search kept its reader.
        XMLReader reader = SAXState.borrowReaderFromPool();
        SAXState.returnReaderToPool(reader);
        String got = get("request=GetRecords&service=CSW&version=2.0.0&namespace=csw:http://www.opengis.net/cat/csw&typeNames=csw:Record"
            + "&ElementSetName=brief&constraintLanguage=FILTER&constraint=" + URLEncoder.encode("<ogc:Filter xmlns:ogc='http://www.opengis.net/ogc'>"
            + "<ogc:PropertyIsLike wildCard='*' singleChar='?' escape='!'><ogc:PropertyName>Title</ogc:PropertyName>"
            + "<ogc:Literal>Harbour*</ogc:Literal></ogc:PropertyIsLike></ogc:Filter>", "UTF-8"));
        assertTrue(got, got.contains(">Harbour survey</dc:title>"));
        XMLReader again = SAXState.borrowReaderFromPool();
        SAXState.returnReaderToPool(again);
        assertSame(reader, again);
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
    public void getsByIdARecordWithoutAnIdentifierUnderTheIdItIsFoundWith() throws Exception {
        // as an Insert of the servlet version stores it: no Identifier, the docid as PublishedDocId
        String docid = "{6B1E6F40-0009-4A6C-9A0B-1F2E3D4C5B09}";
        // Stores the record through the metadata service over TCP rather than through a CSW
        // request, with the docid only in PublishedDocId.
        String put = JobSite.connect(ConnectionProxy.TCP, "Metadata").send("<ARCXML version=\"1.1\"><REQUEST><PUBLISH_METADATA>"
            + "<PUT_METADATA docid=\"" + docid + "\"><metadata><idinfo><citation><citeinfo><title>Lighthouses of Valdoria</title>"
            + "</citeinfo></citation></idinfo><Esri><PublishedDocId>" + docid + "</PublishedDocId></Esri></metadata></PUT_METADATA>"
            + "</PUBLISH_METADATA></REQUEST></ARCXML>");
        assertTrue(put, put.contains("<OK"));
        String found = getRecords("brief", "<ogc:PropertyIsEqualTo><ogc:PropertyName>Title</ogc:PropertyName><ogc:Literal>Lighthouses"
            + "</ogc:Literal></ogc:PropertyIsEqualTo>");
        // The search must report the docid as the identifier, and GetRecordById must find the
        // record by that same value.
        assertTrue(found, found.contains(">" + docid + "</dc:identifier>"));
        String got = get("request=GetRecordById&service=CSW&version=2.0.0&ElementSetName=brief&Id=" + docid);
        assertTrue(got, got.contains(">Lighthouses of Valdoria</dc:title>"));
    }

    @Test
    public void reportsABadRequest() throws Exception {
        // Version 9.9 in place of 2.0.0 must give InvalidParameterValue, and Harvest must give
        // OperationNotSupported.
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
        // Only a successful login reaches the page whose profile list holds the default profile.
        assertTrue(in, in.contains("<option value=\"default\""));
    }

    @Test
    public void savesAProfileSettingFromTheAdminPages() throws Exception {
        // Logs in, opens the default profile, then saves a new versions value through its form.
        String edit = submit(logIn("admin"), "profiles:manage", "profiles:profile", "default");
        assertTrue(edit, edit.contains("profile:versions"));
        String saved = submit(edit, "profile:save", "profile:versions", "2.0.0 2.0.1");
        assertTrue(saved, saved.contains("Properties have been saved"));
        // The properties file is read as ISO-8859-1, the encoding of Java properties files.
        // Besides the saved key, an untouched key must survive the save.
        String props = new String(Files.readAllBytes(new File(webapp, "WEB-INF/profiles/default/csw.properties").toPath()), "ISO-8859-1");
        assertTrue(props, props.contains("capabilities_versions=2.0.0 2.0.1"));
        assertTrue(props, props.contains("capabilitiesSchemaClass=com.esri.csw.ogccore.CapabilitiesSchemaImpl"));
    }
}
