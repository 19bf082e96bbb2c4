package com.esri.ims;

import com.esri.core.Server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * A link to a program of the site (a spatial server container, or the tasker) for one request, in
 * the connector framing: int header length, header, int type (1), int length, request; the reply
 * comes as frames.
 */
public class ImsMonitorLink
{
  private Socket socket;
  private DataOutputStream out;
  private DataInputStream in;
  private boolean awaitingReply = false;

  public ImsMonitorLink(String host, int port) throws IOException
  {
    socket = new Socket(host, port);
    out = new DataOutputStream(socket.getOutputStream());
    in = new DataInputStream(socket.getInputStream());
  }

  /**
   * A link to a container, named "host:port".
   */
  public ImsMonitorLink(String container) throws IOException
  {
    this(AdminReplies.host(container), Integer.parseInt(container.substring(container.lastIndexOf(':') + 1)));
  }

  /**
   * Sends a request to the tasker.
   */
  public void doIt(String request) throws IOException
  {
    send("ServiceName=tasker&CustomStream=True", request.getBytes("UTF-8"));
  }

  public void send(String header, byte[] data) throws IOException
  {
    out.writeInt(header.length());
    out.writeBytes(header);
    out.writeInt(1);
    out.writeInt(data.length);
    out.write(data);
    out.flush();
    awaitingReply = true;
  }

  /**
   * Sends the file's contents as the request.
   */
  public void send(String header, File f) throws IOException
  {
    out.writeInt(header.length());
    out.writeBytes(header);
    out.writeInt(1);
    out.writeInt((int)f.length());
    InputStream fis = new FileInputStream(f);
    try
    {
      byte[] b = new byte[8192];
      for (int n = fis.read(b); n > 0; n = fis.read(b)) out.write(b, 0, n);
    }
    finally
    {
      fis.close();
    }
    out.flush();
    awaitingReply = true;
  }

  /**
   * Reads the reply; an ERROR frame is thrown as an IOException with its text.
   */
  public String readReply(int timeout) throws IOException
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    relay(new DataOutputStream(bytes), timeout, false);
    return bytes.toString("UTF-8");
  }

  /**
   * Copies the reply frames to out as they come, ERROR frames included.
   */
  public void relay(DataOutputStream to, int timeout) throws IOException
  {
    relay(to, timeout, true);
  }

  private void relay(DataOutputStream to, int timeout, boolean frames) throws IOException
  {
    socket.setSoTimeout(timeout);
    awaitingReply = false;
    while (true)
    {
      int type = in.readInt();
      if (type == Server.END_FRAME)
      {
        if (frames) to.writeInt(type);
        break;
      }
      byte[] b = new byte[in.readInt()];
      in.readFully(b);
      if (type == Server.ERROR_FRAME && !frames) throw new IOException(new String(b, "UTF-8"));
      if (frames)
      {
        to.writeInt(type);
        to.writeInt(b.length);
      }
      if (frames || type == Server.DATA_FRAME) to.write(b);
      if (type == Server.ERROR_FRAME) break;
    }
    to.flush();
  }

  /**
   * Waits up to timeout for a reply still due, then closes the link.
   */
  public void close(int timeout)
  {
    try
    {
      if (awaitingReply) readReply(timeout);
    }
    catch (IOException e)
    {
    }
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
    }
  }
}
