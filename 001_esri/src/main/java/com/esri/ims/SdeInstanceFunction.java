package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;

import org.w3c.dom.Element;

/**
 * The spatial database server verbs (GETSDEINSTANCE, GETSDEINSTANCESTATUS, CHANGESDEINSTANCE,
 * LISTSDECONNECTIONS, ...). No spatial database server is registered with this site (GETADMININFO
 * says sdeadm="false"): the listings are empty and a named instance is not found.
 */
class SdeInstanceFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String tag = request.getTagName();
    if (tag.equals("GETSDEINSTANCE") || tag.equals("REREADSDEPROPERTIES")) return "<SDEINSTANCES/>";
    throw new AdminFunctionException(-190, "[ERR0190] Spatial database server instance not found.", XmlUtil.GetAttribute(request, "name"));
  }
}
