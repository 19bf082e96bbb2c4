/*
 * Handles cookie-store requests. service splits the data into blocks, parses the second block as
 * XML, finds the root tag in FUNCTIONS and runs that function with the session id and the
 * remaining blocks. Any failure becomes an ERROR reply. The reply XML and any raw blocks the
 * function added are framed as blocks and written back.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;
import com.esri.core.Server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The cookie service. A request is a list of blocks (int length, bytes) ended by int -1: the
 * session id, the request XML (UTF-8), then raw data. The reply is a list of blocks in the same
 * form, the reply XML first; like every reply on the connector port it travels in DATA frames.
 */
public class CookieServer extends Server
{
  /** The cookie functions by root tag: one line per verb. */
  static final Hashtable FUNCTIONS = new Hashtable();
  /**
   * This table holds one instance per verb, shared by every request, so a function must keep no
   * per-request state in fields. The admin table instead holds classes and creates a new instance
   * each time.
   */
  static
  {
    FUNCTIONS.put("GETCATEGORYINFO", new GetCategoryInfoFunction());
    FUNCTIONS.put("ADDCATEGORY", new AddCategoryFunction());
    FUNCTIONS.put("UPDATECATEGORY", new UpdateCategoryFunction());
    FUNCTIONS.put("REMOVECATEGORY", new RemoveCategoryFunction());
    FUNCTIONS.put("GETCOOKIEINFO", new GetCookieInfoFunction());
    FUNCTIONS.put("ADDCOOKIE", new AddCookieFunction());
    FUNCTIONS.put("UPDATECOOKIE", new UpdateCookieFunction());
    FUNCTIONS.put("REMOVECOOKIE", new RemoveCookieFunction());
    FUNCTIONS.put("ADDCOOKIEDATA", new AddCookieDataFunction());
    FUNCTIONS.put("REMOVECOOKIEDATA", new RemoveCookieDataFunction());
    FUNCTIONS.put("GETCOOKIEDATA", new GetCookieDataFunction());
    FUNCTIONS.put("GETCATEGORYDATA", new GetCategoryDataFunction());
  }

  private Catalog catalog;
  private CookieCatalog cookieCatalog;

  public CookieServer(String name, Core core, Catalog catalog, CookieCatalog cookieCatalog)
  {
    super(name, core);
    this.catalog = catalog;
    this.cookieCatalog = cookieCatalog;
  }

  public void service(String header, Hashtable params, byte[] data, DataOutputStream out) throws IOException
  {
    Vector rawReply = new Vector();
    String reply;
    try
    {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      Vector blocks = new Vector();
      // Blocks are read until a length of -1. Data that ends first throws EOFException, which is
      // answered as an invalid request.
      for (int len = in.readInt(); len >= 0; len = in.readInt())
      {
        byte[] b = new byte[len];
        in.readFully(b);
        blocks.addElement(b);
      }
      // With fewer than two blocks, elementAt throws, which also ends as a -100 error.
      String sessionId = new String((byte[])blocks.elementAt(0), "UTF-8");
      String xml = new String((byte[])blocks.elementAt(1), "UTF-8");
      // Blocks after the XML are passed on in order. rawData is empty when none follow.
      Vector rawData = new Vector(blocks.subList(2, blocks.size()));
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Element root = dbf.newDocumentBuilder()
       .parse(new InputSource(new StringReader(xml))).getDocumentElement();
      CookieFunction f = (CookieFunction)FUNCTIONS.get(root.getTagName());
      if (f == null) throw new CookieFunctionException(-100, "[ERR0100] Unknown request " + root.getTagName() + ".");
      reply = f.exec(root, core, catalog, cookieCatalog, sessionId, rawData, rawReply);
    }
    catch (CookieFunctionException e)
    {
      // A function's own error keeps its code and message. Any other exception is reported as -100
      // with the exception text.
      reply = CookieReplies.error(e.getCode(), e.getMessage());
    }
    catch (Exception e)
    {
      reply = CookieReplies.error(-100, "[ERR0100] Invalid cookie request. " + e);
    }
    // The header is added only when the reply has no XML declaration, and error replies get one
    // too.
    if (!reply.startsWith("<?xml")) reply = Global.XML_HEADER + reply;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream blocksOut = new DataOutputStream(bytes);
    // The reply framing mirrors the request: a 120-byte XML and one 5-byte raw block go out as
    // 120, the XML, 5, the block, then -1.
    byte[] b = reply.getBytes("UTF-8");
    blocksOut.writeInt(b.length);
    blocksOut.write(b);
    // Raw blocks follow the XML in the order the function added them.
    for (int i = 0; i < rawReply.size(); i++)
    {
      b = (byte[])rawReply.elementAt(i);
      blocksOut.writeInt(b.length);
      blocksOut.write(b);
    }
    blocksOut.writeInt(-1);
    writeReply(out, bytes.toByteArray());
  }
}
