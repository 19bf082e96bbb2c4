/*
 * Handles ADDCATEGORY by passing its attributes to AddCategory for a category at the top of the
 * cookie catalog (path null), with no owner, not hidden and no cookie limit (0). Permissions
 * default to "RW" when absent. Errors from AddCategory, such as a missing name or a category that
 * already exists, reach the caller unchanged.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <ADDCATEGORY name type permissions><SUMMARY desc/></ADDCATEGORY>: a new category owned by the site.
 */
class AddCategoryFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    String access = XmlUtil.GetAttribute(request, "permissions");
    new AddCategory().doAllTheWork(core, catalog, cookieCatalog, null, XmlUtil.GetAttribute(request, "name"),
     XmlUtil.GetAttribute(request, "type"), null, (access == null) ? "RW" : access, false, CookieReplies.summary(request), 0);
    return AdminReplies.OK;
  }
}
