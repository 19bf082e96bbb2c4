/*
 * Removes a service: its group's containers are told first through a REMOVESERVICE dispatch, then
 * the group drops the service and its temporary files are deleted.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <REMOVESERVICE name/>: the Server Instances of its service group drop it, then the catalog.
 */
class RemoveServiceFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    Service s = AdminReplies.service(catalog, AdminReplies.required(request, "name"));
    String xml = new RemoveServiceRequestComposer().composeRemoveServiceRequest(s.getName());
    // The dispatch is skipped when the group has no containers, so the service can still be
    // removed while no Server Instance is registered.
    if (s.getServiceGroup().getContainerNames().hasMoreElements())
    {
      AdminReplies.dispatch("REMOVESERVICE", s.getServiceGroup(), s, xml, core, catalog);
    }
    s.getServiceGroup().removeService(s.getName());
    // With true, both arcimsCont_ and arcimsCat_ temporary files of the service are deleted.
    Global.removeTempFiles(s.getName(), true);
    return AdminReplies.OK;
  }
}
