/*
 * Removes a cookie category by name through the cookie catalog and answers OK.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <REMOVECATEGORY name/>: the category and its cookies.
 */
class RemoveCategoryFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    // The named category is looked up through CookieReplies before the catalog is changed.
    CookieCatalog.Category c = CookieReplies.category(cookieCatalog, XmlUtil.GetAttribute(request, "name"));
    try
    {
      cookieCatalog.removeCategory(request.getAttribute("name"));
    }
    catch (IOException e)
    {
      // An IOException from removeCategory becomes CookieFunctionException code -100 carrying the
      // exception text.
      throw new CookieFunctionException(-100, e.toString());
    }
    return AdminReplies.OK;
  }
}
