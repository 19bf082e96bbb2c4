/*
 * Reports each container of one service group as AVAILABLE or UNAVAILABLE by checking the group's
 * container names against its list of unavailable containers.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <GETSERVERSTATUS service|servicegroup/>: whether each Server Instance of the service group answers.
 */
class GetServerStatusFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String service = XmlUtil.GetAttribute(request, "service");
    // The service attribute wins when present, and the group is then the one that serves that
    // service; only without it is the servicegroup attribute used as the group name.
    ServiceGroup g = (service != null) ? AdminReplies.service(catalog, service).getServiceGroup()
     : AdminReplies.serviceGroup(catalog, XmlUtil.GetAttribute(request, "servicegroup"));
    // The vector is fetched once before the loop and tested with contains, so a container's status
    // rests on an exact match of its name.
    Vector unavailable = g.getUnavailableContainers();
    StringBuffer sb = new StringBuffer("<SERVERSTATUS");
    Catalog.attr(sb, "servicegroup", g.getName());
    sb.append(">");
    for (Enumeration e = g.getContainerNames(); e.hasMoreElements(); )
    {
      String c = (String)e.nextElement();
      sb.append("<SERVER");
      Catalog.attr(sb, "id", c);
      Catalog.attr(sb, "status", unavailable.contains(c) ? "UNAVAILABLE" : "AVAILABLE");
      sb.append("/>");
    }
    return sb.append("</SERVERSTATUS>").toString();
  }
}
