/*
 * Exposes an ArcIMS metadata service as a CSW data source. Setters supply the connection settings,
 * and init turns them into a ConnectionProxy. sendMessage calls init lazily, sends an ArcXML
 * string, decodes the reply, turns any ERROR element into a DataSourceException and returns the
 * serialized document. prepareGetRecordsMessage builds a GET_METADATA SEARCH_METADATA request from
 * the GetRecords paging, sort and element-set options. It then hands that element to the
 * configured translation model with the OGC filter. getNativeId and getGUID use the same
 * connection to look up a docid and to fetch a new id.
 */
package com.esri.aims.mtier.csw.service;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.metadata.publish.UUID;
import com.esri.csw.handler.CswSource;
import com.esri.csw.model.ElementSet;
import com.esri.csw.model.GetRecordsRequest;
import com.esri.csw.model.SortBy;
import com.esri.csw.service.CSWDataSource;
import com.esri.csw.service.DataSourceException;
import com.esri.csw.servlet.config.Configuration;
import com.esri.csw.util.XMLUtil;
import com.esri.ogc.filter.arcxml.PredicateConverter;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.util.XmlBuilder;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSTypeName;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ArcIMSCatalog implements CSWDataSource {

  /**
   * The logger, the DEBUG flag and the shared term factory are set once, in the static block at
   * the end of the class.
   */
  private static final Logger log;
  public static final boolean DEBUG;
  private static final TermFactory ff;
  /**
   * PREPEND and POSTPEND wrap every search built by getShellArcXml, so that only the
   * SEARCH_METADATA element varies between requests.
   */
  private static final char[] PREPEND = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ARCXML><REQUEST><GET_METADATA>".toCharArray();
  private static final char[] POSTPEND = 
    "</GET_METADATA></REQUEST></ARCXML>".toCharArray();

  
  /**
   * Read only when connectionType is HTTP; it must be a non-empty, well-formed URL or init fails
   * or skips connecting.
   */
  private String URL = null;
  private String serviceName = null;
  /**
   * Becomes true only when init reaches its end; while it stays false, each sendMessage call runs
   * init again.
   */
  private boolean isInitialized = false;
  public String sourceID = null;
  
  private String username = null;
  private String password = null;
  private String connectionType = null;
  private String hostName = null;
  /**
   * Passed to the proxy unchanged for TCP connections, so -1 reaches the proxy if setHostPort is
   * never called.
   */
  private int hostPort = -1;
  private String debug = null;
  private Capabilities capabilities = null;
  private ConnectionProxy arcims = null;
  /**
   * Stored and exposed here only; getShellArcXml takes its foldermask from the configuration bean.
   */
  private int folderMask = 4;
  public static final String MESSAGING_TYPE = ConnectionProxy.class.getName();

  public boolean isValid() {
    return isInitialized;
  }

  public void setCapabilities(Capabilities capabilities) {
    this.capabilities = capabilities;
  }

  public Capabilities getCapabilities() {
    return this.capabilities;
  }

  public String getSourceID() {
    return sourceID;
  }

  public void setSourceID(String sourceID) {
    this.sourceID = sourceID;
  }

  /**
   * Connects only for HTTP with a non-empty URL, or TCP with a non-empty host, and the type match
   * ignores case ("http" works). In any other case it logs, leaves isInitialized false and returns
   * without an exception. Credentials are applied only when both username and password are
   * non-empty.
   */
  public void init() throws DataSourceException {
    if (log.isLoggable(Level.FINE)) {
      log.fine("ArcIMSCatalog.init()");
    }
    boolean doInitialize = false;
    if ((null != connectionType) && "HTTP".equalsIgnoreCase(connectionType)) {
      if ((null != URL) && (0 < URL.length())) {
        doInitialize = true;
      }
    } else if ((null != connectionType) && "TCP".equalsIgnoreCase(connectionType)) {
      if ((null != hostName) && (0 < hostName.length())) {
        doInitialize = true;
      }
    }

    if (doInitialize) {
      arcims = null;
      try {
        if(null == arcims) {
          arcims = new ConnectionProxy();

          if(null != connectionType && "HTTP".equalsIgnoreCase(connectionType)) {
            arcims.setConnectionType(1);
            arcims.setUrl(new URL(URL));
            if((null != username) && (null != password)
                && (0 < username.length()) && (0 < password.length())) {
              arcims.setUsername(username);
              arcims.setPassword(password);
            }

          } else if(null != connectionType && "TCP".equalsIgnoreCase(connectionType)) {
            arcims.setConnectionType(0);
            arcims.setHost(hostName);
            arcims.setPort(hostPort);
          } else {
            throw new DataSourceException("Connection type must be \"HTTP\" or \"TCP\".");
          }
        }
      } catch(MalformedURLException e) {
        // Only the message of the MalformedURLException is kept, not the exception itself.
        throw new DataSourceException(e.getMessage());
      }
      arcims.setService(serviceName);
      
      // Only a debug value equal to "false", in any case, turns proxy messages off; an unset
      // (null) debug turns them on.
      if (! "false".equalsIgnoreCase(getDebug())) {
        arcims.setDisplayMessages(true);
      }
      this.isInitialized = true;
    }else{
      if (log.isLoggable(Level.FINE)) {
        log.fine("ArcIMS connection not attempted.");
      }
    }
  }

  public String getType() {
    return MESSAGING_TYPE;
  }
  
  /**
   * Runs a one-result, full-output search on the metadata/Esri/Identifier tag, with the escaped
   * argument as the word. It returns the docid of the first METADATA_DATASET that carries one, or
   * null if none does. Server ERROR replies already surface as DataSourceException from
   * sendMessage.
   */
  public String getNativeId(String sampleARcXML) throws DataSourceException {
    String axl = "<?xml version='1.0' encoding='UTF-8'?><ARCXML><REQUEST><GET_METADATA><SEARCH_METADATA fulloutput='true' maxresults='1' operator='and' startresult='0'><TAGTEXT tag='metadata/Esri/Identifier' word='" + escapeAttribute(sampleARcXML) + "'/></SEARCH_METADATA></GET_METADATA></REQUEST></ARCXML>";
    String str = null;
    InputStream in = sendMessage(axl);
    Document doc = null;
    try {
      doc = XMLUtil.createDocument(in);
    } catch (Throwable e) {
      throw new DataSourceException(e);
    }
    NodeList results = doc.getElementsByTagName("METADATA_DATASET");
    for (int i = 0; i < results.getLength(); i++) {
      Node emd = results.item(i);
      NamedNodeMap attrs = emd.getAttributes();
      Node idNode = attrs.getNamedItem("docid");
      if (null != idNode) {
        str = idNode.getNodeValue();
        break;
      }
    }
    return str;
  }

  // escapes a value for use inside a single-quoted XML attribute
  private static String escapeAttribute(String value) {
    if (null == value) {
      return null;
    }
    // The ampersand is replaced first so that the entities added by the later replacements are not
    // escaped twice; for example a&'b becomes a&amp;&apos;b.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("'", "&apos;").replace("\"", "&quot;");
  }

  // returns the charset named in the XML declaration, or UTF-8 when none is named or supported
  private static String declaredCharset(byte[] bytes) throws UnsupportedEncodingException {
    // Decoding as ISO-8859-1 maps each byte to one char, so the ASCII declaration can be matched
    // whatever the real encoding is. The declaration must open the document, with only whitespace
    // before it. An input whose declaration reads encoding="ISO-8859-1" yields that name, because
    // it is supported.
    Matcher m = Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([A-Za-z0-9][A-Za-z0-9._:+-]*)[\"']")
        .matcher(new String(bytes, "ISO-8859-1"));
    if (m.find() && Charset.isSupported(m.group(1))) {
      return m.group(1);
    }
    return "UTF-8";
  }
  
  /**
   * Asks the UUID helper for ids over the current proxy and returns the first one, or null for an
   * empty result. Every exception, checked or not, is rethrown wrapped in a RuntimeException.
   */
  public String getGUID(){
    try {
      UUID uuid = new UUID();
      Vector ids = uuid.getUUID(arcims,"1");
      String id = null;
      if(!(ids.isEmpty()))
        id = (String)ids.get(0);
      return id;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * A NullPointerException raised during the send is reported as a lost connection. This includes
   * the case where init left the proxy unset.
   */
  public InputStream sendMessage(String msg) throws DataSourceException {
    if (!isInitialized) {
      init();
    }
    InputStream in = null;
    try {
      in = arcims.sendGetStream(msg);
    } catch(NullPointerException e){
      throw new DataSourceException("The ArcIMS connection seems to be lost: " +
                                    e.getMessage());
    } catch(UnableToPingEsrimapException e) {
      throw new DataSourceException(e);
    } catch(IOException e){
      throw new DataSourceException(e);
    } catch(AuthenticationException e){
      throw new DataSourceException(e);
    } catch(ConnectionParameterException e) {
      throw new DataSourceException(e);
    }
    Document doc = null;
    try {
      // Decoded with the charset named in the XML declaration. readLine drops line terminators, so
      // the lines are joined with no separator.
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      byte[] chunk = new byte[4096];
      int n;
      // The whole reply is buffered first so that declaredCharset can inspect its bytes before the
      // reader decodes them.
      while ((n = in.read(chunk)) != -1) {
        raw.write(chunk, 0, n);
      }
      byte[] bytes = raw.toByteArray();
      BufferedReader reader = new BufferedReader(
          new InputStreamReader(new ByteArrayInputStream(bytes), declaredCharset(bytes)));
      StringBuffer buf = new StringBuffer();
      String line = null;
      while ((line = reader.readLine()) != null) {
              buf.append(line);
      }
      // The text is already decoded here, so the first occurrence of "Cp1252" anywhere in it is
      // rewritten to UTF-8 before the string is parsed.
      doc = XMLUtil.createDocument(buf.toString().replaceFirst("Cp1252", "UTF-8"));
    } catch (Throwable e) {
      throw new DataSourceException(e);
    }

    // Only the inner text of the first ERROR element becomes the exception message.
    NodeList results = doc.getElementsByTagName("ERROR");
    if(0 < results.getLength()){
      Node emd = results.item(0);
      String str = XMLUtil.getInnerText(emd);
      throw new DataSourceException(str);
    }

    // The caller receives the document as XMLUtil serializes it again, not the raw bytes from the
    // server.
    return XMLUtil.serializeNode(doc);
  }
  

  public String getConnectionType() {
    return connectionType;
  }

  public String getHostName() {
    return hostName;
  }

  public int getHostPort() {
    return hostPort;
  }

  public String getDebug() {
    return debug;
  }

  public void setURL(String url) {
    this.URL = url;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public String getURL() {
    return URL;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setConnectionType(String connectionType) {
    this.connectionType = connectionType;
  }

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public void setHostPort(int hostPort) {
    this.hostPort = hostPort;
  }

  public void setDebug(String debug) {
    this.debug = debug;
  }
  

  public int getFolderMask(){
    return folderMask;
  }
  
  public void setFolderMask(int folderMask){
    this.folderMask = folderMask;
  }
  
  
  /**
   * CSW positions start at 1 and ArcXML startresult starts at 0, so startPosition 1 becomes
   * startresult='0' and 11 becomes '10'. maxRecords is passed through unchanged, and fulloutput
   * comes from isFullOutput.
   */
  private static String getShellArcXml(GetRecordsRequest grr,
                                       Configuration config) {

    StringBuffer msg = new StringBuffer();
    msg.append(PREPEND);
    msg.append("<SEARCH_METADATA ");
    msg.append("maxresults='");
    msg.append(grr.getMaxRecords()).append("' ");
    msg.append("startresult='");
    msg.append(grr.getStartPosition() - 1).append("' ");
    msg.append("foldermask='");
    msg.append(config.getConfigurationBean().getFolderMask()).append("' ");
    msg.append("fulloutput='");
    msg.append(ArcIMSCatalog.isFullOutput(grr,
                      config) ? "true" : "false").append("' ");
    SortBy[] sortBy = grr.getSorts();
    if (null != sortBy && 0 < sortBy.length) {
      int count = 0;
      // Only the first two recognized sort names fill sort and sort2; unknown names are skipped
      // and use no slot. For example, sorts [Title, Foo, Modified DESC] give sort='name'
      // sort2='date_desc', and a further recognized sort ends the loop.
      for (int count2 = 0; count2 < sortBy.length; count2++) {

        String sortName = sortBy[count2].getProperty().getName();
        String sortOrder = sortBy[count2].getOrder();
        String sort = null;
        if ("Title".equalsIgnoreCase(sortName)) {
          sort = "name";
        } else if ("Relevance".equalsIgnoreCase(sortName)) {
          sort = "relevance";
        } else if ("Format".equalsIgnoreCase(sortName)) {
          sort = "contenttype";
        } else if ("Envelope".equalsIgnoreCase(sortName)) {
          // Envelope maps to local_area only for ASC; any other or missing order gives
          // global_area.
          if ("ASC".equalsIgnoreCase(sortOrder)) {
            sort = "local_area";
          } else {
            sort = "global_area";
          }
        } else if ("Modified".equalsIgnoreCase(sortName)) {
          // Modified maps to date_desc only for DESC; ASC or no order gives date.
          if ("DESC".equalsIgnoreCase(sortOrder)) {
            sort = "date_desc";
          } else {
            sort = "date";
          }
        }

        if (null != sort) {
          count++;
          if (1 == count) {
            msg.append("sort='");
            msg.append(sort).append("' ");
          } else if (2 == count) {
            msg.append("sort2='");
            msg.append(sort).append("' ");
          } else {
            break;
          }
        }

      }
    }
    // The search element is closed empty; prepareGetRecordsMessage later places the translated
    // filter inside it.
    msg.append("operator='and'></SEARCH_METADATA>");
    msg.append(POSTPEND);

    return msg.toString();
  }

  /**
   * The shell is parsed into a DOM so that translateFilter can work on the real SEARCH_METADATA
   * node. Filter problems escape as exception reports from errFactory, not as return values.
   */
  public String prepareGetRecordsMessage(CswSource csw,
                                         GetRecordsRequest grr,
                                         FilterNode fn,
                                         Configuration config,
                                         ExceptionReportFactory errFactory) {
    //step 1) prepare an ArcXML document with the correct search parameters
    String shellArcXml = getShellArcXml(grr, config);
    Document arcML;
    try {
      // The shell is built internally, so a parse failure here is rethrown unchecked rather than
      // reported to the client.
      arcML = XMLUtil.createDocument(shellArcXml);
    } catch (Throwable x) {
      throw new RuntimeException(x);
    }

    //step 2) add the expression
    Node searchMetaDataE = arcML.getElementsByTagName("SEARCH_METADATA").item(0);
    ArcIMSCatalog.translateFilter(csw, grr, fn, errFactory, searchMetaDataE);


    //step n) generate the final XML
    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
    XMLUtil.serializeNode(arcML, out);
    String arcXml = new String(out.toByteArray());
    if (log.isLoggable(Level.FINE)) {
      log.fine("AXL=" + arcXml);
    }

    return arcXml;
  }

  /**
   * Converts the filter node into a term and wraps it as a struct named filter. It adds the
   * request's type bindings to the model and evaluates the struct against the model from the
   * source configuration. Any Throwable during evaluation becomes an InvalidParameterValue for
   * "filter". A false result becomes the message "Search criteria not supported."
   */
  private static void translateFilter(CswSource csw,
                                      GetRecordsRequest grr,
                                      FilterNode fn,
                                      ExceptionReportFactory errFactory,
                                      Node currentElement) {
    DefaultModel model =
        csw.getConfiguration().getTranslation();
    if(null == model) {
      // Without a configured translation model no filter can be translated, so the request fails
      // at once.
      throw new RuntimeException("Filter solver was null.");
    }
    
    ITerm filter = PredicateConverter.translateTerm(fn);
    if (DEBUG) {
      log.fine("Predicate Filter = " + filter.toString());
    }

    IStruct query = ff.getStruct(ff.getNamedItem("filter"), filter);
    if (DEBUG) {
      log.fine("Query = " + query.toString());
    }


    Solutions solutions = new Solutions();
    XmlBuilder xb = XmlBuilder.createXmlBuilder(currentElement);
    int count = 0;
    //    allow for extended (a.k.a. metadata specific) types
    //      from the incoming request (eb/rim, other)
    addEbRim(grr, model);
    boolean success = false;
    try {
      success = model.eval(query, solutions);

    } catch (Throwable t) {
      t.printStackTrace();
      String msg = "Error translating filter; " + t.getMessage();
      throw errFactory.createInvalidParameterValue("filter", msg);
    } finally {
      model.removeTempFacts();
      solutions.clear();
    }
    if (!success) {
      String msg = "Search criteria not supported.";
      throw errFactory.createInvalidParameterValue("filter", msg);
    }
  }

  /**
   * A request with no element sets gets full output. Otherwise the first set's name is used,
   * replaced by a non-empty forceElementSet from the configuration. Only "brief", in any case,
   * gives false; for example "summary" gives true, and "full" forced to "brief" gives false.
   */
  private static boolean isFullOutput(GetRecordsRequest grr,
                                      Configuration config) {
    ElementSet[] sets = grr.getElementSets();
    if (0 == sets.length) {
      return true;
    }
    String elementSet = sets[0].getName();
    String forceElementSet = config.getConfigurationBean().getForceElementSet();
    if (null != forceElementSet && 0 < forceElementSet.length()) {
      elementSet = forceElementSet;
    }
    return !("brief".equalsIgnoreCase(elementSet));
  }

  /**
   * For each type name and each of its variable bindings, adds one expression to the model: a
   * struct named by the type's namespace and name that holds a filter variable for the binding. A
   * type with two bindings adds two expressions, and a type with none adds nothing. A local
   * TermFactory instance hides the static ff here.
   */
  private static void addEbRim(GetRecordsRequest grr,
                               DefaultModel model) {
    TermFactory ff = TermFactory.newInstance();
    OWSTypeName[] freeFormBindings = grr.getTypeNames();
    if (0 < freeFormBindings.length) {
      for (int types = 0; types < freeFormBindings.length; types++) {
        String[] vbs = freeFormBindings[types].getVariableBindings();
        if (0 < vbs.length) {
          for (int j = 0; j < vbs.length; j++) {
            model.addExpression(ff.getStruct(ff.getNamedItem(freeFormBindings[types].getNamespace(),
                                             freeFormBindings[types].getName()),
                                             PredicateConverter.createFilterVariableTerm(vbs[j])));
          }
        }
      }
    }
  }
  
  /**
   * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError.
   */
  static Class class$(String x0) {
    try {
      return Class.forName(x0);
    } catch (ClassNotFoundException x1) {
      throw new NoClassDefFoundError(x1.getMessage());
    }
  }
 
  static {
    // The Class object is looked up by name on first use and cached in the static field below.
    log = Logger.getLogger((ArcIMSCatalog.class$com$esri$aims$mtier$csw$service$ArcIMSCatalog == null
            ? (ArcIMSCatalog.class$com$esri$aims$mtier$csw$service$ArcIMSCatalog = class$("com.esri.aims.mtier.csw.service.ArcIMSCatalog"))
            : ArcIMSCatalog.class$com$esri$aims$mtier$csw$service$ArcIMSCatalog).getName());
    // The FINE level is sampled once at class load, so later logger level changes do not affect
    // DEBUG.
    DEBUG = log.isLoggable(Level.FINE);
    ff = TermFactory.newInstance();
  } 
  
  static Class class$com$esri$aims$mtier$csw$service$ArcIMSCatalog;
  static Class class$com$esri$aims$mtier$io$ConnectionProxy;

}
