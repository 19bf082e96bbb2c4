/*
 * Builds a SERVERS reply that groups the registered containers by host into MACHINE elements. exec
 * filters the container table by the optional machine and id attributes and collects one buffer of
 * SERVER elements per host. serverXml writes each SERVER element: it sums the container's threads
 * over all its groups and emits one COMPONENT per distinct group type. The reply is assembled only
 * after every container has been visited, because a host's buffer keeps growing during the first
 * loop.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <GETSERVERS [machine] [id]/>: the Server Instances by machine, each with a component per service group type it serves.
 */
class GetServersFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    String machine = XmlUtil.GetAttribute(request, "machine");
    String id = XmlUtil.GetAttribute(request, "id");
    Hashtable containers = AdminReplies.containers(catalog);
    Hashtable machines = new Hashtable();
    for (Enumeration e = containers.keys(); e.hasMoreElements(); )
    {
      String c = (String)e.nextElement();
      String host = AdminReplies.host(c);
      // Both filters are exact matches and must both hold: machine keeps containers on that host
      // and id keeps the one container of that name; a filter that matches nothing leaves SERVERS
      // empty.
      if ((machine != null && !machine.equals(host)) || (id != null && !id.equals(c))) continue;
      // A host gets its buffer on its first matching container, so a host with no match produces
      // no MACHINE element.
      if (!machines.containsKey(host)) machines.put(host, new StringBuffer());
      serverXml((StringBuffer)machines.get(host), c, (Vector)containers.get(c));
    }
    StringBuffer sb = new StringBuffer("<SERVERS>");
    for (Enumeration e = machines.keys(); e.hasMoreElements(); )
    {
      String host = (String)e.nextElement();
      sb.append("<MACHINE");
      Catalog.attr(sb, "name", host);
      sb.append(">").append(machines.get(host)).append("</MACHINE>");
    }
    return sb.append("</SERVERS>").toString();
  }

  /**
   * Appends one SERVER element for the container; groups are the service groups stored for it in
   * the container table.
   */
  static void serverXml(StringBuffer sb, String container, Vector groups)
  {
    int threads = 0;
    StringBuffer components = new StringBuffer();
    Vector types = new Vector();
    for (int i = 0; i < groups.size(); i++)
    {
      ServiceGroup g = (ServiceGroup)groups.elementAt(i);
      // Threads are added for every group, even one whose type was already seen, so two
      // ImageServer groups with 4 and 2 threads give threads 6 but a single COMPONENT; a
      // non-numeric count throws NumberFormatException.
      threads += Integer.parseInt(AdminReplies.threads(g, container));
      if (types.contains(g.getType())) continue;
      types.addElement(g.getType());
      components.append("<COMPONENT");
      Catalog.attr(components, "type", g.getType());
      Catalog.attr(components, "version", g.getVersion());
      Catalog.attr(components, "access", "PUBLIC");
      // runningthreads holds the count of the first group of this type only, not the SERVER total.
      Catalog.attr(components, "runningthreads", AdminReplies.threads(g, container));
      Catalog.attr(components, "allowed", "true");
      components.append("/>");
    }
    sb.append("<SERVER");
    Catalog.attr(sb, "id", container);
    Catalog.attr(sb, "alias", container);
    Catalog.attr(sb, "name", container);
    Catalog.attr(sb, "monitor", AdminReplies.host(container));
    Catalog.attr(sb, "threads", String.valueOf(threads));
    // The components go into a separate buffer so that the SERVER attributes, which need the
    // finished thread sum, can be written first.
    Catalog.attr(sb, "status", "RUNNING");
    sb.append(">").append(components).append("</SERVER>");
  }
}
