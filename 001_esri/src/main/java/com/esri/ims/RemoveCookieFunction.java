/*
 * Removes a cookie from its category by name and saves the cookie catalog.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.Cookie;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <REMOVECOOKIE name category/>.
 */
class RemoveCookieFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    Cookie cookie = CookieReplies.cookie(cookieCatalog, request);
    // CookieReplies.cookie resolves the cookie first; the category is then fetched again from the
    // raw category attribute, and the cookie's own name is removed from that category's cookies.
    cookieCatalog.getCategory(request.getAttribute("category")).cookies.remove(cookie.name);
    CookieReplies.save(cookieCatalog);
    return AdminReplies.OK;
  }
}
