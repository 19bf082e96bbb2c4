/*
 * Updates a cookie category's type, permissions and description from the request, then saves the
 * cookie catalog.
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
 * <UPDATECATEGORY name [type] [permissions]><SUMMARY desc/></UPDATECATEGORY>.
 */
class UpdateCategoryFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    CookieCatalog.Category c = CookieReplies.category(cookieCatalog, XmlUtil.GetAttribute(request, "name"));
    // Each field changes only when its attribute or SUMMARY is present, so an omitted one keeps
    // its old value. Presence is tested through XmlUtil, while the value is read through the DOM.
    if (XmlUtil.GetAttribute(request, "type") != null) c.type = request.getAttribute("type");
    if (XmlUtil.GetAttribute(request, "permissions") != null) c.access = request.getAttribute("permissions");
    if (CookieReplies.summary(request) != null) c.desc = CookieReplies.summary(request);
    // Saving comes after all three updates, so a single save writes them together.
    CookieReplies.save(cookieCatalog);
    return AdminReplies.OK;
  }
}
