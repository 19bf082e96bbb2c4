/*
 * Handles the admin verb that deletes a service group: the group is looked up by its required name
 * and removed from the catalog only when it lists no services.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <REMOVESERVICEGROUP name/>: only a service group that holds no service can go.
 */
class RemoveServiceGroupFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    ServiceGroup g = AdminReplies.serviceGroup(catalog, AdminReplies.required(request, "name"));
    // A group still holding any service is refused with code -129, so its services must be removed
    // first.
    if (!g.getServices().isEmpty())
    {
      throw new AdminFunctionException(-129, "[ERR0129] Virtual Server still has services.", g.getName());
    }
    catalog.removeServiceGroup(g.getName());
    return AdminReplies.OK;
  }
}
