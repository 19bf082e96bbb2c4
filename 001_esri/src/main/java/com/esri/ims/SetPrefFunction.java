/*
 * Stores one site preference in the catalog's preferences under the required name.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <SETPREF name value/>: sets a site preference.
 */
class SetPrefFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    // Element.getAttribute gives an empty string when value is absent, so the preference is then
    // set to empty rather than refused.
    String value = request.getAttribute("value");
    catalog.getPreferences().setProperty(AdminReplies.required(request, "name"), value);
    return AdminReplies.OK;
  }
}
