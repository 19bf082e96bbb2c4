package com.esri.esrimap;

import com.esri.core.Server;
import com.esri.ims.Version;
import com.esri.util.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet connector of the application server. Answers the version ping itself and relays every
 * other request to the connector port: the query string becomes the request header, the body the
 * request, and the reply frames are copied back (unwrapped when the client did not ask for
 * CustomStream).
 */
public class Esrimap extends HttpServlet {

  private String host = "localhost";
  private int port = 5300;

  public void init() throws ServletException {
    host = setting("host", host);
    port = Integer.parseInt(setting("port", String.valueOf(port)));
  }

  /**
   * An init-param wins over the system property esrimap.<name>.
   */
  private String setting(String name, String dflt) {
    String value = getInitParameter(name);
    if (value == null)
      value = System.getProperty("esrimap." + name, dflt);
    return value;
  }

  protected void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
    String cmd = parameter(req, "Cmd");
    if (cmd != null && (cmd.equalsIgnoreCase("getVersion") || cmd.equalsIgnoreCase("Ping"))) {
      res.setContentType("text/plain");
      res.getWriter().print("Version=" + Version.VERSION + "\nBuild_Number=" + Version.BUILD + "\n");
      return;
    }
    doPost(req, res);
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
    String query = req.getQueryString();
    if (parameter(req, "ServiceName") == null) {
      res.sendError(HttpServletResponse.SC_BAD_REQUEST, "ServiceName missing");
      return;
    }
    boolean customStream = "True".equalsIgnoreCase(parameter(req, "CustomStream"));
    String header = URLDecoder.decode(query, "UTF-8");
    if (!customStream)
      header = header + "&CustomStream=True";
    byte[] body = readAll(req.getInputStream());
    boolean admin = "admin".equalsIgnoreCase(parameter(req, "ServiceName"));
    boolean olderAdminForm = admin && isOlderSecureForm(body);
    boolean olderReply = olderAdminForm || admin && isMxdPublish(body);
    if (olderAdminForm)
      body = toCurrentSecureForm(body);

    Socket socket = new Socket(host, port);
    try {
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      byte[] hdr = header.getBytes("ISO-8859-1");
      out.writeInt(hdr.length);
      out.write(hdr);
      out.writeInt(1);
      out.writeInt(body.length);
      out.write(body);
      out.flush();
      DataInputStream in = new DataInputStream(socket.getInputStream());
      if (olderReply)
        relayOlderSecureReply(in, res);
      else
        relay(in, res, customStream);
    } finally {
      socket.close();
    }
  }

  /**
   * A parameter of the query string, read without touching the body (a servlet container parses
   * a form-encoded body for getParameter, and the body is the request here).
   */
  private static String parameter(HttpServletRequest req, String name) throws IOException {
    String query = req.getQueryString();
    for (String pair : (query == null ? "" : query).split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equalsIgnoreCase(name))
        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
    }
    return null;
  }

  /**
   * Copies the reply frames up to END. Without CustomStream only the data goes back, and an
   * error frame becomes an HTTP error.
   */
  private void relay(DataInputStream in, HttpServletResponse res, boolean customStream)
    throws IOException {
    res.setContentType(customStream ? "application/octet-stream" : "text/xml");
    DataOutputStream out = null;
    for (;;) {
      int type = in.readInt();
      if (type == Server.END_FRAME) {
        if (customStream)
          stream(out, res).writeInt(Server.END_FRAME);
        break;
      }
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      if (customStream) {
        out = stream(out, res);
        out.writeInt(type);
        out.writeInt(data.length);
        out.write(data);
      } else if (type == Server.DATA_FRAME) {
        out = stream(out, res);
        out.write(data);
      } else if (type == Server.ERROR_FRAME) {
        res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, new String(data, "UTF-8"));
        return;
      }
      if (type == Server.ERROR_FRAME)
        break;
    }
    if (out != null)
      out.flush();
  }

  private DataOutputStream stream(DataOutputStream out, HttpServletResponse res) throws IOException {
    return out != null ? out : new DataOutputStream(res.getOutputStream());
  }

  /**
   * The older secure output stream sends the auth block and then the request up to the end, with
   * no request length and no upload length. The current form is told apart by its lengths adding
   * up to the body.
   */
  static boolean isOlderSecureForm(byte[] body) {
    ByteBuffer b = ByteBuffer.wrap(body);
    if (body.length < 4)
      return false;
    long authEnd = 4L + b.getInt(0);
    if (authEnd < 4 || authEnd + 4 > body.length)
      return true;
    long reqEnd = authEnd + 4 + b.getInt((int)authEnd);
    if (reqEnd < authEnd + 4 || reqEnd + 8 > body.length)
      return true;
    return b.getLong((int)reqEnd) != body.length - reqEnd - 8;
  }

  /**
   * The admin tool's binary publish: the current form, whose request names the attached map
   * document by the placeholder _MXDDATA. It comes from the SDK whose reader takes only the
   * older reply (the connector library, whose reader takes the current reply, sends no
   * placeholder).
   */
  static boolean isMxdPublish(byte[] body) throws IOException {
    if (body.length < 4)
      return false;
    ByteBuffer b = ByteBuffer.wrap(body);
    int reqStart = 8 + b.getInt(0);
    String req = new String(body, reqStart, b.getInt(reqStart - 4), "ISO-8859-1");
    return URLDecoder.decode(new Crypto().Decrypt(req, -1), "UTF-8").indexOf("<!--_MXDDATA-->") > 0;
  }

  static byte[] toCurrentSecureForm(byte[] body) {
    int authEnd = 4 + ByteBuffer.wrap(body).getInt(0);
    ByteBuffer b = ByteBuffer.allocate(body.length + 12);
    b.put(body, 0, authEnd).putInt(body.length - authEnd).put(body, authEnd, body.length - authEnd).putLong(0);
    return b.array();
  }

  /**
   * The older secure input stream reads the reply as the pair-encoded cipher of the reply text,
   * so the current reply (cipher of the URL-encoded text) is decoded and encoded that way.
   */
  private void relayOlderSecureReply(DataInputStream in, HttpServletResponse res) throws IOException {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    for (int type = in.readInt(); type != Server.END_FRAME; type = in.readInt()) {
      byte[] frame = new byte[in.readInt()];
      in.readFully(frame);
      if (type == Server.ERROR_FRAME) {
        relayFrames(res, Server.ERROR_FRAME, frame);
        return;
      }
      if (type == Server.DATA_FRAME)
        data.write(frame);
    }
    Crypto crypto = new Crypto();
    String xml = URLDecoder.decode(crypto.Decrypt(data.toString("ISO-8859-1"), -1), "UTF-8");
    relayFrames(res, Server.DATA_FRAME, crypto.urlEncode(crypto.Encrypt(xml, -1)).getBytes("ISO-8859-1"));
  }

  private void relayFrames(HttpServletResponse res, int type, byte[] data) throws IOException {
    res.setContentType("application/octet-stream");
    DataOutputStream out = new DataOutputStream(res.getOutputStream());
    out.writeInt(type);
    out.writeInt(data.length);
    out.write(data);
    if (type == Server.DATA_FRAME)
      out.writeInt(Server.END_FRAME);
    out.flush();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n = in.read(buf); n > 0; n = in.read(buf))
      out.write(buf, 0, n);
    return out.toByteArray();
  }
}
