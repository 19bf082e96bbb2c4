/*
 * Runs end-to-end checks against the shared TestSite for requests sent by the admin and folder
 * clients. They add, change and remove a custom service over the TCP admin channel and check the
 * catalog the server writes to disk. They also check the reply to a missing folder item and the
 * framed binary publish sent over HTTP. Every test needs TestSite.start() to have launched the
 * server, and savedCatalog reads that server's working directory.
 */
package com.esri.esrimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.Service;
import com.esri.cat.Catalog;
import com.esri.util.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;

/**
 * What the admin and folder clients asked of the application server after its first round:
 * custom services, the folder item that does not exist yet, the admin tool's binary publish.
 */
public class ClientNeedsTest
{
  /**
   * Reads the catalog that the server serializes as catalog.sez in the site's working directory,
   * so each call sees the server's last write. The stream is closed even if readObject fails.
   */
  static Catalog savedCatalog() throws Exception
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(TestSite.start().getWorkingDir(), "catalog.sez")));
    try
    {
      return (Catalog)in.readObject();
    }
    finally
    {
      in.close();
    }
  }

  @Test
  public void keepsCustomServices() throws Exception
  {
    ConnectionProxy cp = EsrimapCoreTest.proxy(ConnectionProxy.TCP_ADMIN, "admin");
    Service s = new Service();
    s.setName("route");
    s.setIsCustom(true);
    s.setConfigFile("route.csd");
    s.setConfigContents("<CSD><SERVER type=\"Route\"/></CSD>");
    assertTrue(s.addService(cp));
    // Adding the same name a second time must fail.
    assertFalse(s.addService(cp));
    assertEquals("route.csd", savedCatalog().getCustomService("route").getRemoteXAPFilename());

    // as the admin tool sends it
    String changed = cp.send(EsrimapTest.XML + "<CHANGECUSTOMSERVICE name=\"route\" group=\"*\"><CLEANUP interval=\"7\"></CLEANUP>"
     + "<CSD name=\"route2.csd\"><!--<CSD><SERVER type=\"Route2\"/></CSD>--></CSD></CHANGECUSTOMSERVICE>");
    assertTrue(changed, changed.indexOf("<OK/>") > 0);
    com.esri.cat.Service kept = savedCatalog().getCustomService("route");
    assertEquals("<CSD><SERVER type=\"Route2\"/></CSD>", kept.getXAPContent());
    assertEquals(7, kept.getCleanupInterval());

    assertTrue(s.removeService(cp));
    // Removal cannot be repeated either, and afterwards the catalog holds no entry under that
    // name.
    assertFalse(s.removeService(cp));
    assertEquals(null, savedCatalog().getCustomService("route"));
  }

  /** The folder clients take a reply whose root is ERROR as "no such item". */
  @Test
  public void answersAMissingFolderItemWithAnError() throws Exception
  {
    String reply = EsrimapTest.cookie("<GETCOOKIEINFO name=\"nothing\" category=\"MapNotes\"/>", null, new ByteArrayOutputStream());
    // The reply must hold a bare ERROR with code -105 and no ERRORS wrapper.
    assertTrue(reply, reply.indexOf("<ERROR code=\"-105\"") > 0 && reply.indexOf("<ERRORS>") < 0);
  }

  /**
   * The admin tool's binary publish: the current form with the map document after the request,
   * answered in the older reply form that its SDK reads.
   */
  @Test
  public void answersTheBinaryPublishInTheOlderForm() throws Exception
  {
    Crypto crypto = new Crypto();
    // The credentials are "user|password", encrypted and then URL-encoded. ISO-8859-1 maps each
    // character to exactly one byte.
    byte[] auth = crypto.urlEncode(crypto.Encrypt("admin|admin", -1)).getBytes("ISO-8859-1");
    // The request is URL-encoded first and then encrypted, the reverse of the decoding at the end.
    byte[] req = crypto.Encrypt(URLEncoder.encode(EsrimapTest.XML + "<ADDSERVICE name=\"mxdworld\" servicegroup=\"ImageServer1\" group=\"*\">"
     + "<CLEANUP interval=\"0\"></CLEANUP><XAP name=\"world.mxd\" ext=\"mxd\"><!--_MXDDATA--></XAP></ADDSERVICE>", "UTF-8"), -1)
     .getBytes("ISO-8859-1");
    byte[] mxd = "map document".getBytes("ISO-8859-1");
    HttpURLConnection conn = (HttpURLConnection)new URL(TestSite.start().getHttpUrl()
     + "?ServiceName=admin&CustomStream=True&ClientLocale=en_US&ClientVersion=3.1").openConnection();
    conn.setDoOutput(true);
    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
    // The frame is an int length and the auth bytes, an int length and the request, then a long
    // length and the map document.
    out.writeInt(auth.length);
    out.write(auth);
    out.writeInt(req.length);
    out.write(req);
    out.writeLong(mxd.length);
    out.write(mxd);
    out.close();
    DataInputStream in = new DataInputStream(conn.getInputStream());
    // The reply frame starts with the int 100, then an int length and that many bytes of encoded
    // reply.
    assertEquals(100, in.readInt());
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    String reply = crypto.Decrypt(crypto.urlDecode(new String(data, "ISO-8859-1")), -1);
    assertTrue(reply, reply.indexOf("<OK/>") > 0);
  }
}
