/*
 * Creates a service group (virtual server) of the given type and version. It then copies the
 * access, desc and RECYCLING settings and adds each listed SERVER container. If any of these steps
 * raises an AdminFunctionException, the new group is removed before the error is rethrown. A
 * failed request therefore leaves no half-built group.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.AlreadyExistsException;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <ADDSERVICEGROUP name type version access desc><RECYCLING/><SERVER id threads/>...: a new service group of registered Server Instances.
 */
class AddServiceGroupFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String name = AdminReplies.required(request, "name");
    String type = XmlUtil.GetAttribute(request, "type");
    // The type is checked before anything is created, so a missing type leaves the catalog
    // untouched.
    if (type == null) throw new AdminFunctionException(-127, "[ERR0127] Virtual Server type is missing.");
    ServiceGroup g;
    try
    {
      g = catalog.createServiceGroup(name, type, XmlUtil.GetAttribute(request, "version"));
    }
    catch (AlreadyExistsException e)
    {
      throw new AdminFunctionException(-128, "[ERR0128] Virtual Server already exists.", name);
    }
    try
    {
      AdminReplies.setting(g, "access", XmlUtil.GetAttribute(request, "access"));
      AdminReplies.setting(g, "desc", XmlUtil.GetAttribute(request, "desc"));
      AdminReplies.recycling(g, request);
      Vector servers = AdminReplies.children(request, "SERVER");
      // Each SERVER id must already be a container of some group, or addServer fails and the group
      // is removed below.
      for (int i = 0; i < servers.size(); i++) AdminReplies.addServer(catalog, g, (Element)servers.elementAt(i));
    }
    catch (AdminFunctionException e)
    {
      catalog.removeServiceGroup(name);
      throw e;
    }
    return AdminReplies.OK;
  }
}
