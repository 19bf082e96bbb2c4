/*
 * Returns a site preference by name from the catalog's preferences, not from the cookie store. An
 * unset name gives an empty data attribute.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <GETCOOKIE name/>: a site preference, as the admin applet reads it.
 */
class GetCookieFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent) throws AdminFunctionException
  {
    String name = AdminReplies.required(request, "name");
    StringBuffer sb = new StringBuffer("<COOKIE");
    Catalog.attr(sb, "name", name);
    Catalog.attr(sb, "data", catalog.getPreferences().getProperty(name, ""));
    return sb.append("/>").toString();
  }
}
