/*
 * Runs a daemon thread that accepts registrations from spatial servers on the registry port and
 * handles them one at a time. Each connection is handled fully by register and then closed before
 * the next accept, so a slow client holds up later ones until the socket timeout. register parses
 * the REGISTER payload, adds the container to every service group of the listed types, restores
 * each joined group's services on that container, and only then replies OK.
 */
package com.esri.ims;

import com.esri.cat.AlreadyExistsException;
import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.core.Server;
import com.esri.util.Logfile;
import com.esri.util.Out;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Listens on the registry port for spatial servers. A spatial server sends one request in the
 * connector framing, header "ServiceName=registry&CustomStream=True", payload
 * <REGISTER host port types="ImageServer,FeatureServer,..."/>; it becomes a container of every
 * service group of those types (a group <type>1 is made for a type that has none) and gets
 * the services of those groups (ContainerRestorationManager), then <OK/>.
 */
public class Registry extends Thread
{
  private Catalog catalog;
  private ServerSocket serverSocket;

  public Registry(Core core, Catalog catalog) throws IOException
  {
    super("Registry");
    this.catalog = catalog;
    // The port is bound in the constructor, so a port already in use makes construction fail with
    // IOException before any thread starts.
    serverSocket = new ServerSocket(com.esri.cat.Global.getRegistryPort());
    // setDaemon has to come before start, and the daemon flag keeps this thread from holding the
    // JVM open; the thread starts itself, so callers only construct it.
    setDaemon(true);
    start();
  }

  public void run()
  {
    // An IOException from one connection is logged and the loop goes back to accept; closing the
    // server socket makes the pending accept throw, which is logged, and the loop then ends.
    while (!serverSocket.isClosed())
    {
      try
      {
        Socket s = serverSocket.accept();
        try
        {
          register(s);
        }
        finally
        {
          s.close();
        }
      }
      catch (IOException e)
      {
        Logfile.printline("Registry: " + e);
      }
    }
  }

  private void register(Socket s) throws IOException
  {
    // The timeout bounds every blocking read, so a client that goes silent raises
    // SocketTimeoutException, which run logs.
    s.setSoTimeout(com.esri.core.Global.getTimeout());
    DataInputStream in = new DataInputStream(s.getInputStream());
    DataOutputStream out = new DataOutputStream(s.getOutputStream());
    // Reads the connector framing in order: the header block, which is not used, an int frame
    // type, which is not checked, and then the payload block holding the REGISTER XML.
    Server.readBlock(in);
    in.readInt();
    byte[] data = Server.readBlock(in);
    Vector joined = new Vector();
    String container;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // DOCTYPE declarations are rejected and entity references are not expanded, so a payload
      // carrying a DOCTYPE fails to parse and gets the error reply below.
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      dbf.setExpandEntityReferences(false);
      Element e = dbf.newDocumentBuilder()
       .parse(new ByteArrayInputStream(data)).getDocumentElement();
      // The port is parsed as an int, so a missing or non-numeric port throws and rejects the
      // registration; host a with port 5000 gives container a:5000.
      container = e.getAttribute("host") + ":" + Integer.parseInt(e.getAttribute("port"));
      StringTokenizer types = new StringTokenizer(e.getAttribute("types"), ",");
      while (types.hasMoreTokens())
      {
        String type = types.nextToken().trim();
        boolean found = false;
        Vector groups = catalog.getServiceGroups();
        for (int i = 0; i < groups.size(); i++)
        {
          ServiceGroup g = (ServiceGroup)groups.elementAt(i);
          // Types are compared ignoring case, and the container joins every group of a matching
          // type, not just the first one.
          if (type.equalsIgnoreCase(g.getType()))
          {
            g.addContainer(container);
            joined.addElement(g);
            found = true;
          }
        }
        // When no group has this type, a group named after the type plus 1 is created, e.g.
        // ImageServer1; if a group of that name already exists, the container is added to that
        // group instead.
        if (!found)
        {
          try
          {
            catalog.createServiceGroup(type + "1", type, "").addContainer(container);
          }
          catch (AlreadyExistsException ae)
          {
            catalog.getServiceGroup(type + "1").addContainer(container);
          }
          // The group is looked up again by name so that both branches put the same object into
          // joined.
          joined.addElement(catalog.getServiceGroup(type + "1"));
        }
      }
      Out.println("Registered Server Instance " + container + " for " + e.getAttribute("types"));
    }
    catch (Exception ex)
    {
      // Any failure while parsing or joining groups turns into an error reply and returns, which
      // skips restoration and the OK.
      Server.writeError(out, "[ERR0100] Invalid registration: " + ex);
      return;
    }
    // Restoration starts only after every type has been processed and runs once per joined group,
    // so the Server Instance has received all those services before it gets OK.
    for (int i = 0; i < joined.size(); i++)
    {
      ContainerRestorationManager.restore((ServiceGroup)joined.elementAt(i), container);
    }
    Server.writeReply(out, "<OK/>".getBytes("UTF-8"));
  }
}
