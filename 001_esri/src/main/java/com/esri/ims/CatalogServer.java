/*
 * Answers catalog listing requests. service checks the request text for GETCLIENTSERVICES and
 * writes one SERVICE element per catalog service, with values taken from the service and its
 * service group, as UTF-8 XML.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;
import com.esri.core.Server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The catalog service: <GETCLIENTSERVICES/> lists the services of the catalog.
 */
public class CatalogServer extends Server
{
  private Catalog catalog;

  public CatalogServer(String name, Core core, Catalog catalog)
  {
    super(name, core);
    this.catalog = catalog;
  }

  public void service(String header, Hashtable params, byte[] data, DataOutputStream out) throws IOException
  {
    String request = new String(data, "UTF-8");
    // The request is not parsed. Any text that contains GETCLIENTSERVICES, even inside another tag
    // or attribute, gets the listing.
    if (request.indexOf("GETCLIENTSERVICES") < 0)
    {
      writeError(out, "[ERR0100] Unknown catalog request.");
      return;
    }
    StringBuffer sb = new StringBuffer(Global.XML_HEADER);
    sb.append("<ARCXML version=\"1.1\"><RESPONSE><SERVICES>");
    Vector services = catalog.getServices();
    for (int i = 0; i < services.size(); i++)
    {
      Service s = (Service)services.elementAt(i);
      sb.append("<SERVICE");
      Catalog.attr(sb, "NAME", s.getName());
      Catalog.attr(sb, "SERVICEGROUP", s.getServiceGroup().getName());
      // A service with an empty group set is PUBLIC. One with, say, two groups is PRIVATE, and
      // GROUP then carries the set's toString.
      Catalog.attr(sb, "ACCESS", s.getGroupSet().size() == 0 ? "PUBLIC" : "PRIVATE");
      Catalog.attr(sb, "GROUP", s.getGroupSet().toString());
      Catalog.attr(sb, "TYPE", s.getServiceGroup().getType());
      Catalog.attr(sb, "DESC", s.getDesc());
      Catalog.attr(sb, "STATUS", s.isEnabled() ? "ENABLED" : "DISABLED");
      Catalog.attr(sb, "VERSION", s.getServiceGroup().getVersion());
      sb.append("/>");
    }
    sb.append("</SERVICES></RESPONSE></ARCXML>");
    writeReply(out, sb.toString().getBytes("UTF-8"));
  }
}
