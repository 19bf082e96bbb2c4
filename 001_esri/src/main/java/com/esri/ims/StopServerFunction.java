/*
 * Takes a registered Server Instance out of each service group it belongs to. The groups are found
 * through the catalog's container-to-groups table.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <STOPSERVER name/>: the Server Instance leaves every service group until it registers again.
 */
class StopServerFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String name = AdminReplies.required(request, "name");
    Vector groups = (Vector)AdminReplies.containers(catalog).get(name);
    // A name with no entry in the table gives error -125.
    if (groups == null) throw new AdminFunctionException(-125, "[ERR0125] Server Instance not found.", name);
    // Each group in the Vector drops the container. For example, an instance listed in two groups
    // is removed from both.
    for (int i = 0; i < groups.size(); i++) ((ServiceGroup)groups.elementAt(i)).removeContainer(name);
    return AdminReplies.OK;
  }
}
