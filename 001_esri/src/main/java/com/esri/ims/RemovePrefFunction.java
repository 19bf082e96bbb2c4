/*
 * Removes one site preference by its required name and answers OK.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <REMOVEPREF name/>: removes a site preference.
 */
class RemovePrefFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    // Removing an absent name changes nothing and still answers OK.
    catalog.getPreferences().remove(AdminReplies.required(request, "name"));
    return AdminReplies.OK;
  }
}
