/*
 * For every service group, clears the catalog's pending requests for the hosts of its unavailable
 * containers, then answers OK.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.ServiceGroup;
import com.esri.core.Core;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <REMOVEDISCONNECTEDMONITORSFROMREQUESTSTORES/>: forgets the pending requests of the Server Instances that do not answer.
 */
class RemoveDisconnectedMonitorsFromRequestStoresFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    Vector groups = catalog.getServiceGroups();
    for (int i = 0; i < groups.size(); i++)
    {
      Vector unavailable = ((ServiceGroup)groups.elementAt(i)).getUnavailableContainers();
      // Each unavailable container is reduced to its host before removal, so a host listed under
      // several groups is passed once per group.
      for (int j = 0; j < unavailable.size(); j++) catalog.removeRequest(AdminReplies.host((String)unavailable.elementAt(j)), "*", "*");
    }
    return AdminReplies.OK;
  }
}
