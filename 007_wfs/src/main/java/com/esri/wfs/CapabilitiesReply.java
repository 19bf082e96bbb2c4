/*
 * Produces WFS capabilities XML responses in UTF-8, in one of two modes chosen by the constructor.
 * In file mode, a capabilities file already on disk is streamed back unchanged. In live mode, the
 * service description is fetched over TCP from the app server host and port and given an
 * ONLINE_RES element. It is then transformed with a version-specific XSLT stylesheet found on the
 * context class loader. Helpers reproject a service document's envelopes to id 4326, add per-layer
 * legend URLs and write per-version capabilities files into a directory tree. Several loops and
 * branches also read the static AppServerProxy.controlFlag.
 */
package com.esri.wfs;

import com.esri.wfs.io.ConnectionParameterException;
import com.esri.wfs.io.ConnectionProxy;
import com.esri.wfs.util.XMLUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CapabilitiesReply
  implements Reply
{
  /**
   * Parallel arrays: index 0 pairs the tag "1_0_0" with the version "1.0.0" and index 1 pairs
   * "1_1_0" with "1.1.0". The tags form file names such as capabilities_1_1_0.xml.
   */
  static final String[] versionTags = { "1_0_0", "1_1_0" };
  static final String[] versionNumbers = { "1.0.0", "1.1.0" };
  private String serviceName = null;
  private String version = null;
  private String baseUrl = null;
  private ExceptionReply exceptionReply = null;
  private String requestUrl = null;
  private AppServerProxy appServerProxy = null;
  private String stylesheetName = null;
  private String capabilitiesFile = null;
  private HashMap extras = new HashMap();

  /**
   * Live-mode constructor: capabilitiesFile stays null, so writeTo fetches the service description
   * through appServerProxy and transforms it with stylesheetName for the given version.
   */
  public CapabilitiesReply(String serviceName, String requestUrl, ExceptionReply exceptionReply, AppServerProxy appServerProxy, String stylesheetName, String version, String baseUrl)
  {
    this.serviceName = serviceName;
    this.requestUrl = requestUrl;
    this.exceptionReply = exceptionReply;
    this.appServerProxy = appServerProxy;
    this.stylesheetName = stylesheetName;
    this.version = version;
    this.baseUrl = baseUrl;
  }

  /**
   * File mode: writeTo streams the given file and returns; a load failure is answered with an XML
   * exception reply.
   */
  public CapabilitiesReply(String serviceName, String version, String capabilitiesFile)
  {
    this.serviceName = serviceName;
    this.version = version;
    this.capabilitiesFile = capabilitiesFile;
    this.exceptionReply = new XmlExceptionReply();
  }

  /**
   * Writes either the disk file or the transformed live document to the response. Any failure in
   * live mode is caught below and sent through exceptionReply with the exception text appended.
   */
  public void writeTo(HttpServletResponse paramHttpServletResponse)
    throws IOException, ServletException
  {
    try
    {
      paramHttpServletResponse.setContentType("text/xml; charset=UTF-8");

      OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(paramHttpServletResponse.getOutputStream(), "UTF-8");
      PrintWriter localPrintWriter = new PrintWriter(localOutputStreamWriter, true);

      paramHttpServletResponse.setLocale(new Locale("", ""));
      if (this.capabilitiesFile != null)
      {
        try
        {
          loadCapabilitiesFromDisk(this.capabilitiesFile, localPrintWriter);
        }
        catch (Exception localException1)
        {
          Esrimap.writeDebugMsg("Exception in loading capabilities file from disk.\n\t" + localException1.getMessage());
          this.exceptionReply.setErrorString("Error sending capabilities response. Exception in loading capabilities file from disk" + localException1.getMessage());
          this.exceptionReply.writeTo(paramHttpServletResponse);
        }
        // Returning here keeps file mode from ever reaching the live fetch and transform below,
        // whether or not the load succeeded.
        return;
      }
      Document localDocument = getCapabilitiesServiceInfoDoc(new boolean[1]);
      String stylesheetResource = null;
      // Only "1.0.0" and "1.1.0" pick a stylesheet. Any other version leaves stylesheetResource null, the
      // startsWith call throws, and the outer catch turns that into an exception reply.
      if (this.version.equals("1.0.0"))
        stylesheetResource = "wfs/stylesheets/" + versionNumbers[0] + "/" + this.stylesheetName;
      else if (this.version.equals("1.1.0"))
        stylesheetResource = "wfs/stylesheets/" + versionNumbers[1] + "/" + this.stylesheetName;
      String stylesheetPath = stylesheetResource;

      // A path starting with "/" is used directly as a file path. A relative resource name is
      // resolved on the context class loader instead, and its URL path has "%20" turned back into
      // spaces. For example, "/opt/my%20app/x.xsl" becomes "/opt/my app/x.xsl".
      if (!stylesheetPath.startsWith("/"))
      {
        URL localURL = Thread.currentThread().getContextClassLoader().getResource(stylesheetResource);

        if (localURL == null)
          throw new RuntimeException("Stylesheet: " + stylesheetResource + " could not be located");
        stylesheetPath = localURL.getPath();
        if (stylesheetPath.indexOf("%20") > 0)
          stylesheetPath = stylesheetPath.replaceAll("%20", " ");
      }
      File localFile = new File(stylesheetPath);
      HashMap localHashMap = new HashMap();

      // Stylesheet parameters: with baseUrl "B" and service "S", serviceURI is "B/S?" for GET
      // links and suPost is "B/S" for POST.
      localHashMap.put("complexTypeName", "true");
      localHashMap.put("serviceURI", this.baseUrl + "/" + this.serviceName + "?");
      localHashMap.put("suPost", this.baseUrl + "/" + this.serviceName);

      // The connectorPath property must be set and non-empty; otherwise charAt or the null value
      // throws, and the outer catch answers with an exception reply. It is normalized to end with
      // "/".
      String connectorPath = Esrimap._properties.getProperty("connectorPath");
      if (connectorPath.charAt(connectorPath.length() - 1) != '/')
      {
        connectorPath = connectorPath + "/";
      }

      // localSchema defaults to "true", which points schemas at connectorPath + "schema", for
      // example "/conn/" becomes "/conn/schema". Any other value uses the public OGC schema host.
      // The stylesheet parameter is named connectorPath but receives this schema location.
      String localSchema = Esrimap._properties.getProperty("localSchema", "true");
      String schemaLocation = null;
      if (localSchema.equalsIgnoreCase("true"))
      {
        schemaLocation = connectorPath + "schema";
      }
      else
      {
        schemaLocation = "http://schemas.opengis.net";
      }

      localHashMap.put("connectorPath", schemaLocation);

      // The PrintWriter was built with autoflush, so println pushes the transformed text to the
      // response stream.
      localPrintWriter.println(XMLUtil.transform(localDocument, localFile, localHashMap));
    }
    catch (Exception localException2)
    {
      this.exceptionReply.setErrorString("Error occured in sending capabilities response, " + localException2.toString());
      this.exceptionReply.writeTo(paramHttpServletResponse);
    }
  }

  /**
   * Sends requestUrl to the app server service over TCP and parses the streamed reply as UTF-8
   * into a namespace-aware DOM. It then appends an ONLINE_RES element to the root. Connection and
   * parse errors propagate to the caller.
   */
  public Document getCapabilitiesServiceInfoDoc(boolean[] paramArrayOfBoolean)
    throws Exception
  {
    int i = AppServerProxy.controlFlag;

    ConnectionProxy localConnectionProxy = new ConnectionProxy();
    localConnectionProxy.setConnectionType(ConnectionProxy.TCP);
    localConnectionProxy.setHost(this.appServerProxy.host);
    localConnectionProxy.setPort(this.appServerProxy.port);
    localConnectionProxy.setService(this.serviceName);
    localConnectionProxy.setDisplayMessages(true);
    InputStream localInputStream = localConnectionProxy.sendGetStream(this.requestUrl);

    DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
    localDocumentBuilderFactory.setNamespaceAware(true);
    // Turning off external entities keeps the parser from fetching entity references named in the
    // server's reply.
    localDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    localDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
    InputStreamReader localInputStreamReader = new InputStreamReader(localInputStream, "UTF-8");
    Document localDocument = localDocumentBuilder.parse(new InputSource(localInputStreamReader));
    Element localElement = localDocument.createElement("ONLINE_RES");

    // A null baseUrl or a single space yields xlink_href " ". Otherwise href is "B/S?" and
    // service_name is set. When AppServerProxy.controlFlag is nonzero, href is then overwritten
    // with " " and Esrimap.controlCounter is incremented.
    if ((this.baseUrl != null) && (!this.baseUrl.equals(" ")))
    {
      localElement.setAttribute("xlink_href", this.baseUrl + "/" + this.serviceName + "?");

      localElement.setAttribute("service_name", this.serviceName);
      if (i != 0)
      {
        int count = Esrimap.controlCounter;
        Esrimap.controlCounter = (count + 1);
        localElement.setAttribute("xlink_href", " ");
      }
    }
    else
    {
      localElement.setAttribute("xlink_href", " ");
    }
    // The element was created by this same document, so the import yields a deep copy that becomes
    // the root's last child.
    Node localNode = localDocument.importNode(localElement, true);
    localDocument.getDocumentElement().appendChild(localNode);
    return localDocument;
  }

  /**
   * Rewrites the first FEATURECOORDSYS to id 4326 and adds a BOUNDINGBOX built from the original
   * extent. It then asks the app server's Query service to project every ENVELOPE and copies the
   * results back in place. A missing FEATURECOORDSYS throws FeatureCoordSysNotFoundException. The
   * other listed failures are only logged, which can leave the document partly rewritten.
   */
  public void reprojectToESPG4326(Document paramDocument)
    throws FeatureCoordSysNotFoundException
  {
    try
    {
      Element localElement1 = paramDocument.getDocumentElement();
      Element localElement2 = (Element)localElement1.getElementsByTagName("FEATURECOORDSYS").item(0);

      String str1 = null;
      boolean bool = false;
      if (localElement2 != null)
      {
        str1 = localElement2.getAttribute("id");
        // DOM getAttribute returns "" for an absent attribute, so an element without id falls back
        // to its string form.
        if ((str1 == null) || (str1.equals("")))
        {
          bool = true;
          // Double quotes become &quot; because this value is concatenated into a double-quoted
          // attribute of the hand-built request below.
          str1 = localElement2.getAttribute("string").replaceAll("\"", "&quot;");
        }
        localElement2.setAttribute("id", "4326");

        NodeList localNodeList1 = localElement1.getElementsByTagName("ENVELOPE");
        Element localElement3 = null;
        // When a LAYOUT element exists, the second ENVELOPE is taken as the extent, otherwise the
        // first. With LAYOUT present but only one envelope, item(1) is null and no BOUNDINGBOX is
        // added.
        localElement3 = localElement1.getElementsByTagName("LAYOUT").getLength() > 0 ? (Element)localNodeList1.item(1) : (Element)localNodeList1.item(0);

        if (localElement3 != null)
        {
          Element localElement5 = paramDocument.createElement("BOUNDINGBOX");
          localElement5.setAttribute("minx", localElement3.getAttribute("minx"));
          localElement5.setAttribute("miny", localElement3.getAttribute("miny"));
          localElement5.setAttribute("maxx", localElement3.getAttribute("maxx"));
          localElement5.setAttribute("maxy", localElement3.getAttribute("maxy"));
          // BOUNDINGBOX keeps the pre-projection coordinates with the original system as srs,
          // since the ENVELOPE elements are overwritten later.
          localElement5.setAttribute("srs", str1);
          localElement1.appendChild(localElement5);
        }

        StringBuffer localStringBuffer = new StringBuffer(1024);
        localStringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        localStringBuffer.append("<ARCXML version=\"1.1\">");
        localStringBuffer.append("<REQUEST>");
        localStringBuffer.append("<GET_PROJECT envelope=\"true\" >");
        // A string-form system is sent as FROMCOORDSYS string and an id-form system as
        // FROMCOORDSYS id. When controlFlag is nonzero and the string form was used, both elements
        // are written.
        if (bool)
        {
          localStringBuffer.append("<FROMCOORDSYS string=\"" + str1 + "\" />");
        }
        if (!bool || AppServerProxy.controlFlag != 0)
        {
          localStringBuffer.append("<FROMCOORDSYS id=\"" + str1 + "\" />");
        }
        localStringBuffer.append("<TOCOORDSYS id=\"4326\" />");
        // The list is fetched again after BOUNDINGBOX was added. That element is not an ENVELOPE,
        // so the positions still match those sent in the request and used when copying results
        // back.
        localNodeList1 = localElement1.getElementsByTagName("ENVELOPE");
        Element localElement6 = null;
        for (int j = 0; j < localNodeList1.getLength(); j++)
        {
          localElement6 = (Element)localNodeList1.item(j);
          if (localElement6 != null)
          {
            localStringBuffer.append(" <ENVELOPE minx=\"" + localElement6.getAttribute("minx") + "\" miny=\"" + localElement6.getAttribute("miny") + "\" maxx=\"" + localElement6.getAttribute("maxx") + "\" maxy=\"" + localElement6.getAttribute("maxy") + "\" />");
          }

        }

        localStringBuffer.append("</GET_PROJECT>");
        localStringBuffer.append("</REQUEST></ARCXML>");

        ConnectionProxy localConnectionProxy = new ConnectionProxy();
        localConnectionProxy.setConnectionType(ConnectionProxy.TCP);
        localConnectionProxy.setHost(this.appServerProxy.host);
        localConnectionProxy.setPort(this.appServerProxy.port);
        // Appending "&CustomService=Query" to the service name routes the GET_PROJECT request to
        // the query service.
        localConnectionProxy.setService(this.serviceName + "&CustomService=Query");
        String reply = localConnectionProxy.send(localStringBuffer.toString());

        DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
        localDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        localDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
        // The reply string is converted back to bytes with the platform default charset and parsed
        // from those bytes.
        Document localDocument2 = localDocumentBuilder.parse(new ByteArrayInputStream(reply.getBytes()));
        Element localElement7 = localDocument2.getDocumentElement();

        Element localElement8 = null;
        Element localElement9 = null;
        NodeList localNodeList2 = localElement7.getElementsByTagName("ENVELOPE");
        // Projected envelopes are matched to the document's envelopes by position k. Where either
        // side has no element at k, item returns null and that pair is skipped.
        for (int k = 0; k < localNodeList2.getLength(); k++)
        {
          localElement8 = (Element)localNodeList2.item(k);
          localElement9 = (Element)localNodeList1.item(k);
          if ((localElement8 == null) || (localElement9 == null))
            continue;
          localElement9.setAttribute("minx", localElement8.getAttribute("minx"));
          localElement9.setAttribute("miny", localElement8.getAttribute("miny"));
          localElement9.setAttribute("maxx", localElement8.getAttribute("maxx"));
          localElement9.setAttribute("maxy", localElement8.getAttribute("maxy"));
        }
      }
      else
      {
        throw new FeatureCoordSysNotFoundException();
      }
    }
    catch (DOMException localDOMException)
    {
      Esrimap.writeDebugMsg("Error occured in ReProjecting for service " + this.serviceName + " " + localDOMException.getMessage());
    }
    catch (SAXException localSAXException)
    {
      Esrimap.writeDebugMsg("Error occured in ReProjecting for service " + this.serviceName + " " + localSAXException.getMessage());
    }
    catch (IOException localIOException)
    {
      Esrimap.writeDebugMsg("Error occured in ReProjecting for service " + this.serviceName + " " + localIOException.getMessage());
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
      Esrimap.writeDebugMsg("Error occured in ReProjecting for service " + this.serviceName + " " + localParserConfigurationException.getMessage());
    }
    catch (ConnectionParameterException localConnectionParameterException)
    {
      Esrimap.writeDebugMsg("Error occured in ReProjecting for service " + this.serviceName + " " + localConnectionParameterException.getMessage());
    }
    catch (FactoryConfigurationError localFactoryConfigurationError)
    {
      Esrimap.writeDebugMsg("Error occured in ReProjecting for service " + this.serviceName + " " + localFactoryConfigurationError.getMessage());
    }
  }

  /**
   * Gives every LAYERINFO a legendurl attribute built from the first ENVELOPE and a list of the
   * other layer ids. For example, with baseUrl "B", service "S" and layers a, b, c, layer b gets
   * "B/S?Request=GetLegend&BBox=minx,miny,maxx,maxy&layers=a,c,". The document must contain an
   * ENVELOPE, otherwise reading its attributes throws NullPointerException.
   */
  public void addLegendURL(Document paramDocument)
  {
    int i = AppServerProxy.controlFlag;

    Element localElement1 = paramDocument.getDocumentElement();

    NodeList localNodeList1 = localElement1.getElementsByTagName("LAYERINFO");
    int j = localNodeList1.getLength();

    ArrayList localArrayList = new ArrayList();
    Element localElement2 = null;
    for (int k = 0; k < j; k++)
    {
      localElement2 = (Element)localNodeList1.item(k);
      if (localElement2 != null)
        localArrayList.add(localElement2.getAttribute("id"));
    }
    // Only the first ENVELOPE is used, so every layer's legend URL carries the same box.
    Element localElement3 = (Element)localElement1.getElementsByTagName("ENVELOPE").item(0);

    String str1 = localElement3.getAttribute("minx");
    String str2 = localElement3.getAttribute("maxx");
    String str3 = localElement3.getAttribute("miny");
    String str4 = localElement3.getAttribute("maxy");

    // when the flag is set, the first pass of each loop skips its bounds check
    int k = 0;
    boolean checkLayer = i == 0;
    while (!checkLayer || k < j)
    {
      checkLayer = true;
      Element localElement4 = (Element)localNodeList1.item(k);
      String str5 = localElement4.getAttribute("id");
      String str6 = this.baseUrl + "/" + this.serviceName + "?Request=GetLegend&";

      // The box is ordered minx, miny, maxx, maxy, taken from str1, str3, str2 and str4.
      str6 = str6 + "BBox=" + str1 + "," + str3 + "," + str2 + "," + str4;

      str6 = str6 + "&layers=";

      StringBuffer localStringBuffer = new StringBuffer();

      int m = 0;
      boolean checkId = i == 0;
      while (!checkId || m < localArrayList.size())
      {
        checkId = true;
        // The current layer's own id is left out, and each kept id is followed by a comma, so the
        // list ends with a trailing comma.
        if (!localArrayList.get(m).toString().equals(str5))
        {
          localStringBuffer.append(localArrayList.get(m) + ",");
        }
        m++;
      }
      localElement4.setAttribute("legendurl", str6 + localStringBuffer.toString());
      k++;
    }
  }

  public String createCapabilitiesOnDisk(Document paramDocument)
    throws Exception
  {
    if ((this.baseUrl.indexOf("localhost") == -1) && (this.baseUrl.indexOf("127.1.1.1") == -1))
    {
      Esrimap.writeDebugMsg("Creating Capabilities file OnDisk for all versions");
      String wfsDir = "wfs";
      // appServerClientPort must parse as an int, or NumberFormatException propagates to the
      // caller.
      int appServerPort = Integer.parseInt(Properties.getProperty("appServerClientPort"));
      String appServerMachine = Properties.getProperty("appServerMachine");
      String capabilitiesDir = Properties.getProperty("capabilitiesDir");
      File localFile1 = new File(capabilitiesDir);
      if (!localFile1.isDirectory())
      {
        Esrimap.writeDebugMsg("The Capabilities Directory was not present " + localFile1.getName() + " Trying to Create Capabilities Directory... ");

        // mkdir creates only the last path level, so the parent of capabilitiesDir must already
        // exist.
        if (!localFile1.mkdir())
        {
          throw new RuntimeException("Couldn't create directory " + localFile1.getAbsolutePath());
        }

      }

      File localFile2 = new File(capabilitiesDir + File.separator + wfsDir);
      if ((!localFile2.exists()) && (!localFile2.mkdir()))
        throw new RuntimeException("Couldn't create directory " + localFile2.getAbsolutePath());
      // For example, machine "m1" with port 5300 gives a folder named "m1-5300" under the wfs
      // directory.
      File localFile3 = new File(localFile2.getAbsolutePath() + File.separator + appServerMachine + "-" + appServerPort);

      if ((!localFile3.exists()) && (!localFile3.mkdir()))
        throw new RuntimeException("Couldn't create directory " + localFile3.getAbsolutePath());
      File localFile4 = new File(localFile3.getAbsolutePath() + File.separator + this.serviceName);

      if ((!localFile4.exists()) && (!localFile4.mkdir()))
        throw new RuntimeException("Couldn't create directory " + localFile4.getAbsolutePath());
      File localFile5 = null;
      // The stylesheet file names default to wfs_capabilities_100.xsl and wfs_capabilities_110.xsl
      // when the properties are absent.
      String str4 = Properties.getProperty("wfs_capabilities_100", "wfs_capabilities_100.xsl");

      String str5 = Properties.getProperty("wfs_capabilities_110", "wfs_capabilities_110.xsl");

      // when the flag is set, the first pass skips the bounds check
      int j = 0;
      boolean checkVersion = AppServerProxy.controlFlag == 0;
      while (!checkVersion || j < versionNumbers.length)
      {
        checkVersion = true;
        File localFile7;
        try {
          localFile5 = new File(localFile4.getAbsolutePath() + File.separator + "capabilities_" + versionTags[j] + ".xml");

          // An existing file is left as it is, so a file is regenerated only after it has been
          // deleted.
          if (!localFile5.exists())
          {
            String str6 = null;
            if (versionNumbers[j].equals("1.0.0"))
              str6 = "wfs/stylesheets/" + versionNumbers[0] + "/" + str4;
            else if (versionNumbers[j].equals("1.1.0"))
              str6 = "wfs/stylesheets/" + versionNumbers[1] + "/" + str5;
            String str7 = str6;

            if (!str7.startsWith("/"))
            {
              URL localURL = Thread.currentThread().getContextClassLoader().getResource(str6);

              if (localURL == null)
                throw new RuntimeException("Stylesheet: " + str6 + " could not be located");
              str7 = localURL.getPath();
              if (str7.indexOf("%20") > 0)
                str7 = str7.replaceAll("%20", " ");
            }
            localFile7 = new File(str7);
            HashMap localHashMap = new HashMap();
            localHashMap.put("serviceURI", this.baseUrl + "/" + this.serviceName + "?");
            localHashMap.put("suPost", this.baseUrl + "/" + this.serviceName);
            // Unlike writeTo, complexTypeName here comes from the properties, defaulting to
            // "true". nameSpaceName, defaulting to "esri", is passed only on this path.
            localHashMap.put("complexTypeName", Esrimap._properties.getProperty("complexTypeName", "true"));
            String str8 = Esrimap._properties.getProperty("connectorPath");
            if (str8.charAt(str8.length() - 1) != '/')
            {
              str8 = str8 + "/";
            }

            String str9 = Esrimap._properties.getProperty("localSchema", "true");
            String str10 = null;
            if (str9.equalsIgnoreCase("true"))
            {
              str10 = str8 + "schema";
            }
            else
            {
              str10 = "http://schemas.opengis.net";
            }

            localHashMap.put("connectorPath", str10);
            localHashMap.put("nameSpaceName", Esrimap._properties.getProperty("nameSpaceName", "esri"));
            String str11 = XMLUtil.transform(paramDocument, localFile7, localHashMap);
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile4.getAbsolutePath() + File.separator + "capabilities_" + versionTags[j] + ".xml");

            // The transformed text is stored as UTF-8 bytes, matching the charset
            // loadCapabilitiesFromDisk later reads it with.
            localFileOutputStream.write(str11.getBytes("UTF-8"));
            localFileOutputStream.close();
            Esrimap.writeDebugMsg("Created Capabilities file " + localFile4.getAbsolutePath() + File.separator + "capabilities_" + versionTags[j] + ".xml");
          }
        }
        catch (IOException localIOException)
        {
          // An IOException is logged and rethrown as a RuntimeException that names the file; other
          // exceptions propagate through the throws clause.
          Esrimap.writeDebugMsg("Error in saving WFS Capabilities document to disk : " + localFile4.getAbsolutePath() + File.separator + "capabilities_" + versionTags[j] + ".xml");

          throw new RuntimeException("Error in saving WFS Capabilities document to disk : " + localFile4.getAbsolutePath() + File.separator + "capabilities_" + versionTags[j] + ".xml");
        }
        j++;
      }
      return "true";
    }

    Esrimap.writeDebugMsg("The Capabilities files were not created...\nLocalhost was used in the URL in acessing the service, if Capabilities needs to be generated in disk then access through a fully quailfied machine name or IP address.");

    return new String("The Capabilities files were not created...<BR>Localhost was used in the URL in acessing the service, <BR>If Capabilities needs to be generated in disk then access through a fully quailfied machine name or IP address.");
  }

  /**
   * Copies the whole file, decoded as UTF-8, to the writer and flushes it. Any exception is
   * replaced by a generic one that drops the original message. readStream returns "" on a read
   * error, so such errors send empty content rather than throwing.
   */
  public void loadCapabilitiesFromDisk(String paramString, Writer paramWriter) throws Exception
  {
    try {
      FileInputStream localFileInputStream = new FileInputStream(paramString);
      paramWriter.write(readStream(localFileInputStream, "UTF-8"));
      paramWriter.flush();
      localFileInputStream.close();
    } catch (Exception localException) {
      throw new Exception("Error in sending capabilities XML file");
    }
  }

  /**
   * Reads the stream line by line and joins the lines without separators, so "<a>\n<b/>\n</a>"
   * comes back as "<a><b/></a>". A null charset name uses the platform default only when
   * controlFlag is zero. An IOException yields "". The stream is not closed here; the caller
   * closes it.
   */
  String readStream(InputStream paramInputStream, String paramString)
  {
    int i = AppServerProxy.controlFlag;
    try {
      InputStreamReader localInputStreamReader = null;
      if ((paramString == null) && (i == 0))
        localInputStreamReader = new InputStreamReader(paramInputStream);
      else {
        localInputStreamReader = new InputStreamReader(paramInputStream, paramString);
      }
      StringBuffer localStringBuffer = new StringBuffer("");
      BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);

      // lines are joined without separators; with the flag set the first line is appended unchecked
      String str = localBufferedReader.readLine();
      boolean checkLine = i == 0;
      while (!checkLine || str != null)
      {
        checkLine = true;
        localStringBuffer.append(str);
        str = localBufferedReader.readLine();
      }
      return localStringBuffer.toString();
    }
    catch (IOException localIOException)
    {
      return "";
    }
  }
}
