package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <STARTSERVICE name/>: the service is served on the connector port from now on.
 */
class StartServiceFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    AdminReplies.service(catalog, AdminReplies.required(request, "name")).setEnabled(true);
    return AdminReplies.OK;
  }
}
