/*
 * Lists services with AdminReplies.serviceXml, either every service in the catalog or only the
 * service named in the request.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <GETSERVICES [name]/>: the services with their output locations.
 */
class GetServicesFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String name = XmlUtil.GetAttribute(request, "name");
    Vector services = catalog.getServices();
    // A name swaps in a new one-element vector holding the service from AdminReplies.service, so
    // nothing is added to the catalog's own vector.
    if (name != null)
    {
      services = new Vector();
      services.addElement(AdminReplies.service(catalog, name));
    }
    StringBuffer sb = new StringBuffer("<SERVICES>");
    for (int i = 0; i < services.size(); i++) AdminReplies.serviceXml(sb, (Service)services.elementAt(i));
    return sb.append("</SERVICES>").toString();
  }
}
