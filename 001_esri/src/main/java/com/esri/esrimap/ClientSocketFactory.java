package com.esri.esrimap;

import com.esri.core.Server;
import com.esri.ims.Version;
import com.esri.sock.SocketClientFactory;
import com.esri.util.Logfile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Serves one connection of the connector port. The request: int length + header (a query string,
 * ASCII), int type (1 data, 2 empty), int length + payload. The header CMD=... is the ping: its
 * reply is int length + "Version=..", then the same text to the end of the stream. Any other
 * header names the service (ServiceName=..) whose server writes the reply frames.
 */
public class ClientSocketFactory implements SocketClientFactory
{
  public Runnable create(final Socket socket)
  {
    return new Runnable()
    {
      public void run()
      {
        serve(socket);
      }
    };
  }

  private static void serve(Socket socket)
  {
    try
    {
      socket.setSoTimeout(com.esri.core.Global.getTimeout());
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      String header = new String(Server.readBlock(in), "ISO-8859-1");
      in.readInt();
      byte[] data = Server.readBlock(in);
      if (header.startsWith("CMD="))
      {
        byte[] version = ("Version=" + Version.VERSION + "\nBuild_Number=" + Version.BUILD + "\n").getBytes("ISO-8859-1");
        out.writeInt(version.length);
        out.write(version);
        out.write(version);
      }
      else
      {
        Hashtable params = parse(header);
        EsrimapCore.getCore().getServer((String)params.get("ServiceName")).service(header, params, data, out);
      }
      out.flush();
    }
    catch (IOException e)
    {
      Logfile.printline("ClientSocket: " + e);
      if (com.esri.util.Global.debug) com.esri.util.Out.println("ClientSocket: " + e);
    }
    finally
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * The parameters of a query string.
   */
  static Hashtable parse(String header) throws IOException
  {
    Hashtable params = new Hashtable();
    StringTokenizer st = new StringTokenizer(header, "&");
    while (st.hasMoreTokens())
    {
      String p = st.nextToken();
      int eq = p.indexOf('=');
      if (eq > 0) params.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
    }
    return params;
  }
}
