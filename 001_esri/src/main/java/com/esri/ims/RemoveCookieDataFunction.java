/*
 * Removes one data entry from a cookie, chosen by the index attribute of the DATA child, then
 * touches the cookie and saves the cookie catalog.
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
 * <REMOVECOOKIEDATA name category><DATA index/></REMOVECOOKIEDATA>.
 */
class RemoveCookieDataFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    Cookie cookie = CookieReplies.cookie(cookieCatalog, request);
    CookieReplies.data(cookie, request);
    // Integer.valueOf throws NumberFormatException for a non-numeric index, and it does so before
    // the cookie is touched or the catalog saved.
    cookie.data.remove(Integer.valueOf(CookieReplies.data(request).getAttribute("index")));
    // Touch and save both follow the removal, in that order.
    CookieReplies.touch(cookie);
    CookieReplies.save(cookieCatalog);
    return AdminReplies.OK;
  }
}
