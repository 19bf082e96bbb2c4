/*
 * Serves administration requests. service unpacks the envelope, copies any attached file to a temp
 * file, and decrypts the credentials and the XML. It then hands them to execute, which parses the
 * XML, checks the credentials, finds the function class by root tag, runs a new instance and saves
 * the catalog. Every outcome, failures included, becomes an XML string that service encrypts and
 * writes back. The temp file is deleted after each request.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;
import com.esri.core.Server;
import com.esri.util.Crypto;
import com.esri.util.Logfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The admin service. A request is the secure envelope: int length + auth (urlEncode(Encrypt(
 * "user|password"))), int length + request (Encrypt(URL-encoded XML)), long length + an attached
 * file. The root tag of the request picks the AdminFunction; its reply, or the errors and warnings
 * it throws, go back as Encrypt(URL-encoded XML) in DATA frames.
 */
public class AdminServer extends Server
{
  /** The admin functions by root tag: one line per verb. */
  static final Hashtable FUNCTIONS = new Hashtable();
  /**
   * Several SDE tags map to one class. execute creates a new instance from the class for each
   * request, so instance fields of a function never carry over between requests.
   */
  static
  {
    FUNCTIONS.put("ADDCUSTOMSERVICE", AddCustomServiceFunction.class);
    FUNCTIONS.put("ADDSERVICE", AddServiceFunction.class);
    FUNCTIONS.put("ADDSERVICEGROUP", AddServiceGroupFunction.class);
    FUNCTIONS.put("CHANGECUSTOMSERVICE", ChangeCustomServiceFunction.class);
    FUNCTIONS.put("CHANGESERVICE", ChangeServiceFunction.class);
    FUNCTIONS.put("CHANGESERVICEGROUP", ChangeServiceGroupFunction.class);
    FUNCTIONS.put("GETADMININFO", GetAdminInfoFunction.class);
    FUNCTIONS.put("GETCOOKIE", GetCookieFunction.class);
    FUNCTIONS.put("GETMONITORS", GetMonitorsFunction.class);
    FUNCTIONS.put("GETPREF", GetPrefFunction.class);
    FUNCTIONS.put("GETSERVERSTATUS", GetServerStatusFunction.class);
    FUNCTIONS.put("GETSERVERS", GetServersFunction.class);
    FUNCTIONS.put("GETSERVICEGROUPS", GetServiceGroupsFunction.class);
    FUNCTIONS.put("GETSERVICES", GetServicesFunction.class);
    FUNCTIONS.put("GETSITELOGGINGINFO", GetSiteLoggingInfoFunction.class);
    FUNCTIONS.put("GETSTARTUPPARAMETERS", GetStartupParametersFunction.class);
    FUNCTIONS.put("GETSTATS", GetStatsFunction.class);
    FUNCTIONS.put("QUERYFIRSTLOGIN", QueryFirstLoginFunction.class);
    FUNCTIONS.put("REMOVECUSTOMSERVICE", RemoveCustomServiceFunction.class);
    FUNCTIONS.put("REMOVEDISCONNECTEDMONITORSFROMREQUESTSTORES", RemoveDisconnectedMonitorsFromRequestStoresFunction.class);
    FUNCTIONS.put("REMOVEPREF", RemovePrefFunction.class);
    FUNCTIONS.put("REMOVESERVICE", RemoveServiceFunction.class);
    FUNCTIONS.put("REMOVESERVICEGROUP", RemoveServiceGroupFunction.class);
    FUNCTIONS.put("SAVE", SaveFunction.class);
    FUNCTIONS.put("SETADMINPROPERTY", SetAdminPropertyFunction.class);
    FUNCTIONS.put("SETLOGS", SetLogsFunction.class);
    FUNCTIONS.put("SETPREF", SetPrefFunction.class);
    FUNCTIONS.put("STARTSERVER", StartServerFunction.class);
    FUNCTIONS.put("STARTSERVICE", StartServiceFunction.class);
    FUNCTIONS.put("STOPSERVER", StopServerFunction.class);
    FUNCTIONS.put("STOPSERVICE", StopServiceFunction.class);
    FUNCTIONS.put("VALIDATE", ValidateFunction.class);
    FUNCTIONS.put("GETSDEINSTANCE", SdeInstanceFunction.class);
    FUNCTIONS.put("GETSDEINSTANCESTATUS", SdeInstanceFunction.class);
    FUNCTIONS.put("CHANGESDEINSTANCE", SdeInstanceFunction.class);
    FUNCTIONS.put("COMPRESSSDEINSTANCE", SdeInstanceFunction.class);
    FUNCTIONS.put("DBTUNEQUERY", SdeInstanceFunction.class);
    FUNCTIONS.put("LISTSDECONNECTIONS", SdeInstanceFunction.class);
    FUNCTIONS.put("REREADSDEPROPERTIES", SdeInstanceFunction.class);
    FUNCTIONS.put("TERMINATESDECONNECTION", SdeInstanceFunction.class);
  }

  /**
   * Every function run through this server gets this catalog, and execute saves it after each
   * function it finds and instantiates.
   */
  private Catalog catalog;

  public AdminServer(String name, Core core, Catalog catalog)
  {
    super(name, core);
    this.catalog = catalog;
  }

  /**
   * The envelope is read in order: the auth block, the request block, then an optional file. Any
   * IOException while reading, copying or decoding becomes a -100 error reply, so the client still
   * gets an encrypted answer.
   */
  public void service(String header, Hashtable params, byte[] data, DataOutputStream out) throws IOException
  {
    Crypto crypto = new Crypto();
    String reply;
    File upload = null;
    try
    {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      // The block lengths come from the client. A length that runs past the data makes readFully
      // throw EOFException, which the catch below turns into an error reply.
      byte[] auth = new byte[in.readInt()];
      in.readFully(auth);
      byte[] req = new byte[in.readInt()];
      in.readFully(req);
      // The file length is read only when at least 8 bytes remain, so an envelope that ends after
      // the request block has no file. A length of 0 also means no file.
      long fileLength = (in.available() >= 8) ? in.readLong() : 0;
      if (fileLength > 0)
      {
        upload = File.createTempFile("arcims", ".tmp", new File(com.esri.cat.Global.getArcMapTempDir()));
        FileOutputStream fos = new FileOutputStream(upload);
        try
        {
          byte[] b = new byte[8192];
          // Copies in chunks of at most 8192 bytes and never reads past fileLength: 20000 bytes
          // take reads of 8192, 8192 and 3616. If the data ends early the copy stops and the file
          // is shorter.
          for (long left = fileLength; left > 0; )
          {
            int n = in.read(b, 0, (int)Math.min(b.length, left));
            if (n < 0) break;
            fos.write(b, 0, n);
            left -= n;
          }
        }
        finally
        {
          fos.close();
        }
      }
      // ISO-8859-1 maps each byte to one char, so the bytes reach Crypto unchanged. The auth is
      // URL-decoded before it is decrypted, while the request is decrypted before it is
      // URL-decoded.
      String user = crypto.Decrypt(crypto.urlDecode(new String(auth, "ISO-8859-1")), -1);
      String xml = URLDecoder.decode(crypto.Decrypt(new String(req, "ISO-8859-1"), -1), "UTF-8");
      reply = execute(user, xml, upload);
    }
    catch (IOException e)
    {
      reply = Global.XML_HEADER + AdminFunctionException.FormatErrors(-100, "Invalid admin request.", e.getMessage());
    }
    finally
    {
      // a function that keeps the upload moves it away; what is left here is done with
      if (upload != null) upload.delete();
      // Clears any pending interrupt status on this thread before the reply is written.
      Thread.interrupted();
    }
    // The reply is URL-encoded, encrypted and sent as ISO-8859-1 bytes, mirroring how the request
    // was unpacked.
    writeReply(out, crypto.Encrypt(URLEncoder.encode(reply, "UTF-8"), -1).getBytes("ISO-8859-1"));
  }

  /**
   * Checks the credentials ("user|password"), runs the function of the root tag and saves the
   * catalog.
   */
  private String execute(String user, String xml, File upload)
  {
    // Parse errors, a failed instantiation or cast, a RuntimeException from the function and an
    // exception from catalog.save all land in the outer catch. There they are logged and answered
    // with -100.
    try
    {
      // Parsing skips external general and parameter entities and does not load an external DTD,
      // so the parser reads only the request string.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Element root = dbf.newDocumentBuilder()
       .parse(new InputSource(new StringReader(xml))).getDocumentElement();
      String tag = root.getTagName();
      // The credentials are split at the first '|': "admin|a|b" gives user "admin" and password
      // "a|b". Without a '|' the check fails.
      int bar = user.indexOf('|');
      boolean valid = bar >= 0 && com.esri.cat.Global.getAdminUser().validate(user.substring(0, bar), user.substring(bar + 1));
      // QUERYFIRSTLOGIN is the only tag that runs without valid credentials.
      if (!valid && !tag.equals("QUERYFIRSTLOGIN"))
      {
        return Global.XML_HEADER + AdminFunctionException.FormatErrors(-101, "[ERR0101] Invalid username or password.", null);
      }
      Class c = (Class)FUNCTIONS.get(tag);
      if (c == null)
      {
        return Global.XML_HEADER + AdminFunctionException.FormatErrors(-100, "[ERR0100] Unknown request " + tag + ".", null);
      }
      // Needs a no-argument constructor that is reachable from here.
      AdminFunction f = (AdminFunction)c.newInstance();
      String reply;
      try
      {
        reply = f.exec(root, core, catalog, upload);
      }
      catch (AdminFunctionException afe)
      {
        // The exception's own XML is the reply, and the catalog is still saved below.
        reply = afe.getXml();
      }
      // Runs after every function, read-only ones included, and also after an
      // AdminFunctionException.
      catalog.save();
      // The header is added only when the function did not supply its own XML declaration.
      return reply.startsWith("<?xml") ? reply : Global.XML_HEADER + reply;
    }
    catch (Exception e)
    {
      Logfile.printline("AdminServer: " + e);
      return Global.XML_HEADER + AdminFunctionException.FormatErrors(-100, "[ERR0100] " + e, null);
    }
  }
}
