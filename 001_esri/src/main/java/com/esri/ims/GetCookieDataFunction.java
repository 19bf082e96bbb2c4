/*
 * Returns one data entry of a cookie. The lookups raise -104, -105 or -106 when the category,
 * cookie or entry is missing. The entry's bytes become the first raw block after the reply XML,
 * and COOKIEDATA echoes the requested index and the entry's type.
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
 * <GETCOOKIEDATA name category><DATA index/></GETCOOKIEDATA>: the entry, its bytes as raw block.
 */
class GetCookieDataFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    Cookie cookie = CookieReplies.cookie(cookieCatalog, request);
    Cookie.Data d = CookieReplies.data(cookie, request);
    rawReply.addElement(d.bytes);
    // The earlier data(cookie, request) call already showed that a DATA child exists, so this
    // lookup does not return null.
    return CookieReplies.cookieDataXml(cookie, CookieReplies.data(request).getAttribute("index"), d.type);
  }
}
