/*
 * Gathers the helpers the admin functions share. Lookups of attributes, service groups and
 * services turn absence into numbered AdminFunctionExceptions. Group options are kept as string
 * keys in the group's settings table, and only non-null values are written. The SERVICEGROUP and
 * SERVICE elements of admin replies are built from the catalog, with defaults for unset keys.
 * dispatch sends map-server XML to a group's containers through a ServiceDispatcher and turns its
 * outcome into errors.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * What the admin functions share: the catalog written as the replies the admin clients parse,
 * request attributes, and commands sent to the containers of a service group.
 */
class AdminReplies
{
  static final String OK = "<OK/>";

  /**
   * Any missing attribute, whatever its name, gives -102 with the name-missing message and no
   * detail.
   */
  static String required(Element e, String name) throws AdminFunctionException
  {
    String v = XmlUtil.GetAttribute(e, name);
    if (v == null) throw new AdminFunctionException(-102, AdminErrors.XML_NAME_MISSING_MESSAGE);
    return v;
  }

  static ServiceGroup serviceGroup(Catalog catalog, String name) throws AdminFunctionException
  {
    ServiceGroup g = catalog.getServiceGroup(name);
    // The missing group's name becomes the detail, e.g. "[ERR0118] Virtual Server not found.
    // east".
    if (g == null) throw new AdminFunctionException(-118, AdminErrors.XML_SERVICEGROUP_NOT_FOUND_MESSAGE, name);
    return g;
  }

  static Service service(Catalog catalog, String name) throws AdminFunctionException
  {
    Service s = catalog.getService(name);
    // As with groups, the missing service's name is the detail, under code -119.
    if (s == null) throw new AdminFunctionException(-119, "[ERR0119] Service not found.", name);
    return s;
  }

  /** The element children of e with this tag. */
  static Vector children(Element e, String tag)
  {
    Vector v = new Vector();
    NodeList nl = e.getChildNodes();
    // Only direct children are searched, in document order; text and comment nodes are skipped.
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node n = nl.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tag)) v.addElement(n);
    }
    return v;
  }

  /** Container ("host:port") → the service groups holding it. */
  static Hashtable containers(Catalog catalog)
  {
    Hashtable h = new Hashtable();
    Vector groups = catalog.getServiceGroups();
    for (int i = 0; i < groups.size(); i++)
    {
      ServiceGroup g = (ServiceGroup)groups.elementAt(i);
      for (Enumeration e = g.getContainerNames(); e.hasMoreElements(); )
      {
        String c = (String)e.nextElement();
        // A container held by several groups maps to all of them in catalog order. A container in
        // no group is absent, so the keys are the registered containers that addServer checks ids
        // against.
        if (!h.containsKey(c)) h.put(c, new Vector());
        ((Vector)h.get(c)).addElement(g);
      }
    }
    return h;
  }

  static String host(String container)
  {
    // Cuts at the last colon, so "gis1:5300" gives "gis1".
    return container.substring(0, container.lastIndexOf(':'));
  }

  static String threads(ServiceGroup g, String container)
  {
    String t = (String)g.getSettings().get("threads." + container);
    // A thread count never set for this container reads as "1".
    return (t == null) ? "1" : t;
  }

  static void setting(ServiceGroup g, String key, String value)
  {
    // A null value leaves any earlier setting in place, so an absent attribute never clears a key.
    if (value != null) g.getSettings().put(key, value);
  }

  /** RECYCLING attributes into the group's settings. */
  static void recycling(ServiceGroup g, Element request)
  {
    Vector r = children(request, "RECYCLING");
    // Only the first RECYCLING child counts; without one, the settings stay as they are.
    if (r.isEmpty()) return;
    Element e = (Element)r.firstElement();
    setting(g, "referencehour", XmlUtil.GetAttribute(e, "referencehour"));
    setting(g, "referenceminute", XmlUtil.GetAttribute(e, "referenceminute"));
    setting(g, "frequency", XmlUtil.GetAttribute(e, "frequency"));
  }

  /** Adds a registered container to the group, with its thread count. */
  static void addServer(Catalog catalog, ServiceGroup g, Element server) throws AdminFunctionException
  {
    String id = XmlUtil.GetAttribute(server, "id");
    // containers is rebuilt on each call, so every SERVER element rescans all groups of the
    // catalog.
    if (id == null || !containers(catalog).containsKey(id))
    {
      throw new AdminFunctionException(-125, "[ERR0125] Server Instance not found.", id);
    }
    g.addContainer(id);
    // The thread count is stored only when the threads attribute is present; otherwise threads()
    // later reads "1".
    setting(g, "threads." + id, XmlUtil.GetAttribute(server, "threads"));
  }

  static void serviceGroupXml(StringBuffer sb, ServiceGroup g)
  {
    Hashtable s = g.getSettings();
    sb.append("<SERVICEGROUP");
    Catalog.attr(sb, "name", g.getName());
    Catalog.attr(sb, "type", g.getType());
    Catalog.attr(sb, "version", g.getVersion());
    // Defaults for unset keys are access PUBLIC and recycling hour, minute and frequency 0.
    Catalog.attr(sb, "access", s.containsKey("access") ? s.get("access") : "PUBLIC");
    Catalog.attr(sb, "desc", s.get("desc"));
    sb.append("><RECYCLING");
    Catalog.attr(sb, "referencehour", s.containsKey("referencehour") ? s.get("referencehour") : "0");
    Catalog.attr(sb, "referenceminute", s.containsKey("referenceminute") ? s.get("referenceminute") : "0");
    Catalog.attr(sb, "frequency", s.containsKey("frequency") ? s.get("frequency") : "0");
    sb.append("/>");
    for (Enumeration e = g.getContainerNames(); e.hasMoreElements(); )
    {
      String c = (String)e.nextElement();
      sb.append("<SERVER");
      Catalog.attr(sb, "id", c);
      Catalog.attr(sb, "threads", threads(g, c));
      sb.append("/>");
    }
    sb.append("</SERVICEGROUP>");
  }

  static void serviceXml(StringBuffer sb, Service s)
  {
    ServiceGroup g = s.getServiceGroup();
    sb.append("<SERVICE");
    Catalog.attr(sb, "name", s.getName());
    // A service's type, version and access are those of its group; the service holds none of them
    // itself.
    Catalog.attr(sb, "type", g.getType());
    Catalog.attr(sb, "servicegroup", g.getName());
    Catalog.attr(sb, "version", g.getVersion());
    Catalog.attr(sb, "access", g.getSettings().containsKey("access") ? g.getSettings().get("access") : "PUBLIC");
    Catalog.attr(sb, "status", s.isEnabled() ? "ENABLED" : "DISABLED");
    Catalog.attr(sb, "desc", s.getDesc());
    sb.append("><CLEANUP");
    Catalog.attr(sb, "interval", String.valueOf(s.getCleanupInterval()));
    sb.append("/>");
    // XAP, IMAGE and ZIP are written only when the service has the matching values set; pixelcount
    // goes out whenever IMAGE does.
    if (s.getRemoteXAPFilename() != null)
    {
      sb.append("<XAP");
      Catalog.attr(sb, "name", s.getRemoteXAPFilename());
      sb.append("/>");
    }
    if (s.getImageUrl() != null || s.getImagePath() != null)
    {
      sb.append("<IMAGE");
      Catalog.attr(sb, "url", s.getImageUrl());
      Catalog.attr(sb, "path", s.getImagePath());
      Catalog.attr(sb, "type", s.getImageType());
      Catalog.attr(sb, "pixelcount", String.valueOf(s.getPixelCount()));
      sb.append("/>");
    }
    if (s.getZipUrl() != null || s.getZipPath() != null)
    {
      sb.append("<ZIP");
      Catalog.attr(sb, "url", s.getZipUrl());
      Catalog.attr(sb, "path", s.getZipPath());
      sb.append("/>");
    }
    sb.append("</SERVICE>");
  }

  /**
   * Sends the map-server XML to every container of the group and waits for the answers; an error
   * of any container fails the request.
   */
  static void dispatch(String cmd, ServiceGroup g, Service s, String xml, Core core, Catalog catalog)
   throws AdminFunctionException
  {
    // join waits for the dispatcher to finish. An interrupt during the wait is reported as the
    // -180 time-out error, and a dispatcher error as -154 with its message as detail.
    ServiceDispatcher d = new ServiceDispatcher(cmd, g.getName(), true, s, null, xml, core, catalog, null);
    try
    {
      d.join();
    }
    catch (InterruptedException e)
    {
      throw new AdminFunctionException(-180, AdminErrors.XML_SERVICE_UPDATE_TIMED_OUT_MESSAGE);
    }
    if (d.hasError()) throw new AdminFunctionException(-154, AdminErrors.XML_SERVICE_UPDATES_FAILED_MESSAGE, d.getErrorMessage());
  }

  /** A comma list as a Vector of trimmed items. */
  static Vector list(String commaList)
  {
    Vector v = new Vector();
    // StringTokenizer drops empty items between adjacent commas, but an item of only spaces trims
    // to an empty string: "a, b,,c" gives [a, b, c] and "a, ,b" gives [a, "", b].
    StringTokenizer st = new StringTokenizer(commaList == null ? "" : commaList, ",");
    while (st.hasMoreTokens()) v.addElement(st.nextToken().trim());
    return v;
  }
}
