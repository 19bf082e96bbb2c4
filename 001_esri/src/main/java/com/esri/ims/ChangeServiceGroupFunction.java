/*
 * Applies a CHANGESERVICEGROUP request to an existing service group. The description and recycling
 * settings are set first. Then each child element is handled in document order, adding servers,
 * removing them together with their thread setting, or changing thread counts.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import org.w3c.dom.Element;

/**
 * <CHANGESERVICEGROUP name desc> with RECYCLING, ADDSERVER id threads, REMOVESERVER id and CHANGETHREADS id threads children.
 */
class ChangeServiceGroupFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    ServiceGroup g = AdminReplies.serviceGroup(catalog, AdminReplies.required(request, "name"));
    AdminReplies.setting(g, "desc", XmlUtil.GetAttribute(request, "desc"));
    AdminReplies.recycling(g, request);
    NodeList nl = request.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node n = nl.item(i);
      // Text and comment nodes between the children are skipped. Element tags other than the three
      // handled below pass with no effect.
      if (n.getNodeType() != Node.ELEMENT_NODE) continue;
      Element e = (Element)n;
      String id = XmlUtil.GetAttribute(e, "id");
      if (e.getTagName().equals("ADDSERVER")) AdminReplies.addServer(catalog, g, e);
      else if (e.getTagName().equals("REMOVESERVER"))
      {
        g.removeContainer(id);
        // Thread counts live in the group settings under "threads." plus the id, so id "a" uses
        // "threads.a". Removing the server drops that entry too.
        g.getSettings().remove("threads." + id);
      }
      else if (e.getTagName().equals("CHANGETHREADS")) AdminReplies.setting(g, "threads." + id, XmlUtil.GetAttribute(e, "threads"));
    }
    return AdminReplies.OK;
  }
}
