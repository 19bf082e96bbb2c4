/*
 * Routes a request for a catalog service to one container of that service's group and copies the
 * container's reply to out unchanged. It first checks that the service exists and is enabled, then
 * calls core.waitEnabled for the group with the global timeout. It then tries containers in the
 * order nextContainer hands them out. A container that cannot be linked is marked unavailable and
 * the next one is tried. requestStarted and requestEnded bracket each attempt that got a link, so
 * the group sees its elapsed time and whether it timed out.
 */
package com.esri.esrimap;

import com.esri.cat.Service;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.core.Server;
import com.esri.ims.ImsMonitorLink;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Hashtable;

/**
 * Serves every service name that no other server has: the request goes, unchanged, to a container
 * (spatial server) of the service's group, taking them in turn and skipping those that cannot be
 * reached, and the container's reply frames come back unchanged.
 */
public class DefaultServer extends Server
{
  public DefaultServer(Core core)
  {
    super(null, core);
  }

  public void service(String header, Hashtable params, byte[] data, DataOutputStream out) throws IOException
  {
    String name = (String)params.get("ServiceName");
    Service s = EsrimapCore.getCatalog().getService(name);
    if (s == null || !s.isEnabled())
    {
      error(out, "[ERR2407] Requested Service is not available: " + name);
      return;
    }
    ServiceGroup g = s.getServiceGroup();
    int timeout = com.esri.core.Global.getTimeout();
    core.waitEnabled(g.getName(), timeout);
    // nextContainer is called once per attempt, so a group of 3 containers gets at most 3 tries
    // per request.
    int containers = g.getContainerCount();
    for (int i = 0; i < containers; i++)
    {
      String c = g.nextContainer();
      ImsMonitorLink link;
      try
      {
        link = new ImsMonitorLink(c);
      }
      catch (IOException e)
      {
        // Nothing has been written to out yet at this point, so a later container can still give
        // the whole reply.
        g.setAvailable(c, false);
        continue;
      }
      long start = System.currentTimeMillis();
      boolean timedOut = false;
      g.requestStarted();
      try
      {
        link.send(header, data);
        link.relay(out, timeout);
        // A complete relay ends the request; any IOException from send or relay leaves the loop,
        // so no further container is tried.
        return;
      }
      catch (InterruptedIOException e)
      {
        // Marked so that requestEnded counts this attempt as timed out; the rethrow also stops the
        // loop.
        timedOut = true;
        throw e;
      }
      finally
      {
        // Runs on success and failure alike, so each requestStarted is paired with one
        // requestEnded and the link is always closed.
        g.requestEnded(System.currentTimeMillis() - start, timedOut);
        link.close(0);
      }
    }
    // Reached only when no container of the group could be linked.
    error(out, "[ERR2408] No Server Instance of " + g.getName() + " is available for: " + name);
  }

  private static void error(DataOutputStream out, String message) throws IOException
  {
    StringBuffer sb = new StringBuffer(com.esri.ims.Global.XML_HEADER);
    sb.append("<ARCXML version=\"1.1\"><RESPONSE><ERROR>");
    // & is escaped before <, so the &lt; just made is not escaped again; "a<b&c" becomes
    // "a&lt;b&amp;c".
    sb.append(message.replace("&", "&amp;").replace("<", "&lt;"));
    sb.append("</ERROR></RESPONSE></ARCXML>");
    writeReply(out, sb.toString().getBytes("UTF-8"));
  }
}
