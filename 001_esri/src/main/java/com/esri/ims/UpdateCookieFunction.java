/*
 * Updates a stored cookie. Its description comes from SUMMARY and, when a DATA element is given,
 * so do the type and bytes of the indexed data entry. The cookie is then marked touched and the
 * cookie catalog saved.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.Cookie;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <UPDATECOOKIE name category> with <SUMMARY desc/>, or <DATA index type/> and the new data as raw block.
 */
class UpdateCookieFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    Cookie cookie = CookieReplies.cookie(cookieCatalog, request);
    String summary = CookieReplies.summary(request);
    if (summary != null) cookie.desc = summary;
    Element data = CookieReplies.data(request);
    // Without a DATA element, any raw blocks are ignored.
    if (data != null)
    {
      Cookie.Data d = CookieReplies.data(cookie, request);
      String type = XmlUtil.GetAttribute(data, "type");
      if (type != null) d.type = type;
      // Only the first raw block is used. An empty rawData keeps the old bytes, so the type can
      // change on its own.
      if (!rawData.isEmpty()) d.bytes = (byte[])rawData.firstElement();
    }
    // The touch and save run even when the request changed nothing.
    CookieReplies.touch(cookie);
    CookieReplies.save(cookieCatalog);
    return AdminReplies.OK;
  }
}
