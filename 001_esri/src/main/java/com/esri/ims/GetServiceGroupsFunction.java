/*
 * Lists service groups through AdminReplies.serviceGroupXml, either every group in the catalog or
 * only the group named in the request.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <GETSERVICEGROUPS [name]/>: the service groups with their recycling and Server Instances.
 */
class GetServiceGroupsFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String name = XmlUtil.GetAttribute(request, "name");
    Vector groups = catalog.getServiceGroups();
    // A name replaces the local reference with a new one-element vector, so the vector the catalog
    // returned gets no added elements.
    if (name != null)
    {
      groups = new Vector();
      groups.addElement(AdminReplies.serviceGroup(catalog, name));
    }
    StringBuffer sb = new StringBuffer("<SERVICEGROUPS>");
    for (int i = 0; i < groups.size(); i++) AdminReplies.serviceGroupXml(sb, (ServiceGroup)groups.elementAt(i));
    return sb.append("</SERVICEGROUPS>").toString();
  }
}
