/*
 * Stores the first raw block sent with the request as a new data entry of an existing cookie,
 * which CookieReplies.cookie finds from the request. The data type comes from the request's DATA
 * element, or is null without one. Any further raw blocks are ignored. The cookie is then touched
 * and the catalog saved, and the reply describes the new entry.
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
 * <ADDCOOKIEDATA name category><DATA type/></ADDCOOKIEDATA> and the data as raw block: answers the new entry's index.
 */
class AddCookieDataFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    Cookie cookie = CookieReplies.cookie(cookieCatalog, request);
    if (rawData.isEmpty()) throw new CookieFunctionException(-106, "No data sent for cookie " + cookie.name + ".");
    Cookie.Data d = new Cookie.Data();
    Element data = CookieReplies.data(request);
    d.type = (data == null) ? null : data.getAttribute("type");
    d.bytes = (byte[])rawData.firstElement();
    // The key is nextIndex before the increment, so two adds in a row on a cookie at 4 get keys 4
    // and 5.
    Integer index = new Integer(cookie.nextIndex++);
    cookie.data.put(index, d);
    CookieReplies.touch(cookie);
    CookieReplies.save(cookieCatalog);
    return CookieReplies.cookieDataXml(cookie, index, d.type);
  }
}
