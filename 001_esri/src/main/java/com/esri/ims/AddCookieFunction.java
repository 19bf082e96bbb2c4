/*
 * Creates an empty cookie, with its summary as description, in an existing category and saves the
 * cookie catalog. The category is looked up before the name is checked.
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
 * <ADDCOOKIE name category><SUMMARY desc/></ADDCOOKIE>: a new cookie (folder item).
 */
class AddCookieFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    CookieCatalog.Category c = CookieReplies.category(cookieCatalog, XmlUtil.GetAttribute(request, "category"));
    String name = XmlUtil.GetAttribute(request, "name");
    if (name == null) throw new CookieFunctionException(-102, AdminErrors.XML_NAME_MISSING_MESSAGE);
    // Names need only be unique within their category; the same name in another category is
    // allowed.
    if (c.cookies.containsKey(name)) throw new CookieFunctionException(-103, "Cookie " + name + " already exists in " + c.name + ".");
    // maxCookies of 0 or less means no limit; with a limit of 5 and 5 cookies present, the sixth
    // add fails with -107.
    if (c.maxCookies > 0 && c.cookies.size() >= c.maxCookies) throw new CookieFunctionException(-107, "Category " + c.name + " is full.");
    Cookie cookie = new Cookie();
    cookie.name = name;
    cookie.desc = CookieReplies.summary(request);
    CookieReplies.touch(cookie);
    // The cookie goes into the category before the save, so the saved catalog holds it.
    c.cookies.put(name, cookie);
    CookieReplies.save(cookieCatalog);
    return AdminReplies.OK;
  }
}
