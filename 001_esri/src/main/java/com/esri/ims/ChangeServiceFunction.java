/*
 * Changes a service by running REMOVESERVICE for it and then ADDSERVICE with the same request
 * element renamed, so the add sees every attribute and child of the change request.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <CHANGESERVICE name servicegroup group> with the children of ADDSERVICE: the service is removed and added again with the new settings.
 */
class ChangeServiceFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    Service s = AdminReplies.service(catalog, AdminReplies.required(request, "name"));
    // Missing servicegroup and group attributes are filled, from the current service or with "*",
    // before the removal, while s still describes the existing service.
    if (XmlUtil.GetAttribute(request, "servicegroup") == null) request.setAttribute("servicegroup", s.getServiceGroup().getName());
    if (XmlUtil.GetAttribute(request, "group") == null) request.setAttribute("group", "*");
    Element remove = request.getOwnerDocument().createElement("REMOVESERVICE");
    remove.setAttribute("name", s.getName());
    new RemoveServiceFunction().exec(remove, core, catalog, null);
    Element add = (Element)request.getOwnerDocument().renameNode(request, null, "ADDSERVICE");
    return new AddServiceFunction().exec(add, core, catalog, binaryContent);
  }
}
