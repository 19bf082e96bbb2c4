package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <CHANGECUSTOMSERVICE name group> with the children of ADDCUSTOMSERVICE: the kept custom service takes the new settings.
 */
class ChangeCustomServiceFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    Service s = RemoveCustomServiceFunction.customService(catalog, AdminReplies.required(request, "name"));
    AddCustomServiceFunction.set(s, request, AddCustomServiceFunction.csd(request));
    return AdminReplies.OK;
  }
}
