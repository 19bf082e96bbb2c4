/*
 * Helpers shared by the cookie functions. Lookups turn a missing category, cookie or data entry
 * into a CookieFunctionException with code -104, -105 or -106. Readers pick out the request's
 * SUMMARY and DATA children, and writers append the CATEGORY, COOKIE, SUMMARY, DATA and COOKIEDATA
 * elements the replies are built from.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.Cookie;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.util.XmlUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * What the cookie functions share: finding categories and cookies, the request's SUMMARY and
 * DATA children, and the cookie documents the clients parse.
 */
class CookieReplies
{
  static CookieCatalog.Category category(CookieCatalog cookieCatalog, String name) throws CookieFunctionException
  {
    // A null name counts as not found, so a missing attribute gives -104 without a lookup.
    CookieCatalog.Category c = (name == null) ? null : cookieCatalog.getCategory(name);
    if (c == null) throw new CookieFunctionException(-104, "Category " + name + " not found.");
    return c;
  }

  static Cookie cookie(CookieCatalog.Category category, String name) throws CookieFunctionException
  {
    Cookie c = (name == null) ? null : (Cookie)category.cookies.get(name);
    if (c == null) throw new CookieFunctionException(-105, "Cookie " + name + " not found in " + category.name + ".");
    return c;
  }

  /** The cookie the request names by its name and category attributes. */
  static Cookie cookie(CookieCatalog cookieCatalog, Element request) throws CookieFunctionException
  {
    return cookie(category(cookieCatalog, XmlUtil.GetAttribute(request, "category")), XmlUtil.GetAttribute(request, "name"));
  }

  /** The desc of the SUMMARY child, or null. */
  static String summary(Element request)
  {
    Vector v = AdminReplies.children(request, "SUMMARY");
    // Only the first SUMMARY counts. A SUMMARY without desc gives the empty string that DOM
    // getAttribute returns for an absent attribute.
    return v.isEmpty() ? null : ((Element)v.firstElement()).getAttribute("desc");
  }

  /** The first DATA child, or null. */
  static Element data(Element request)
  {
    Vector v = AdminReplies.children(request, "DATA");
    return v.isEmpty() ? null : (Element)v.firstElement();
  }

  static Cookie.Data data(Cookie cookie, Element request) throws CookieFunctionException
  {
    Element d = data(request);
    Cookie.Data data = null;
    try
    {
      // A missing DATA child (NullPointerException) or a non-numeric index (NumberFormatException)
      // is caught here, so each of these failures ends as -106. Index "2" looks up the key Integer
      // 2.
      data = (Cookie.Data)cookie.data.get(Integer.valueOf(d.getAttribute("index")));
    }
    catch (RuntimeException e)
    {
    }
    if (data == null) throw new CookieFunctionException(-106, "Data not found in cookie " + cookie.name + ".");
    return data;
  }

  static void touch(Cookie cookie)
  {
    // Date.toString gives the server's local time as text, which becomes the cookie's lastupdate
    // attribute.
    cookie.lastUpdate = new Date().toString();
  }

  static void save(CookieCatalog cookieCatalog) throws CookieFunctionException
  {
    try
    {
      cookieCatalog.save();
    }
    catch (IOException e)
    {
      // An IOException from saving becomes a -100 cookie error that carries the exception text.
      throw new CookieFunctionException(-100, e.toString());
    }
  }

  /** An error reply: the cookie clients take a reply whose root is ERROR as the error. */
  static String error(int code, String message)
  {
    StringBuffer sb = new StringBuffer("<ERROR");
    Catalog.attr(sb, "code", String.valueOf(code));
    Catalog.attr(sb, "message", message);
    return sb.append("/>").toString();
  }

  static void summaryXml(StringBuffer sb, String desc)
  {
    sb.append("<SUMMARY");
    // A null desc is written as an empty attribute, so every COOKIE and CATEGORY written here has
    // a SUMMARY with a desc.
    Catalog.attr(sb, "desc", (desc == null) ? "" : desc);
    sb.append("/>");
  }

  static void dataXml(StringBuffer sb, Object index, String type)
  {
    sb.append("<DATA");
    Catalog.attr(sb, "index", index);
    Catalog.attr(sb, "type", type);
    sb.append("/>");
  }

  static void cookieXml(StringBuffer sb, String categoryName, Cookie cookie)
  {
    sb.append("<COOKIE");
    Catalog.attr(sb, "name", cookie.name);
    Catalog.attr(sb, "category", categoryName);
    Catalog.attr(sb, "lastupdate", cookie.lastUpdate);
    sb.append(">");
    summaryXml(sb, cookie.desc);
    // Indexes run from 0 to nextIndex-1 and gaps are skipped, so a removed entry does not renumber
    // the rest. With nextIndex 3 and entry 1 gone, DATA 0 and 2 are listed.
    for (int i = 0; i < cookie.nextIndex; i++)
    {
      Cookie.Data d = (Cookie.Data)cookie.data.get(new Integer(i));
      if (d != null) dataXml(sb, new Integer(i), d.type);
    }
    sb.append("</COOKIE>");
  }

  static void categoryXml(StringBuffer sb, CookieCatalog.Category c)
  {
    sb.append("<CATEGORY");
    Catalog.attr(sb, "name", c.name);
    Catalog.attr(sb, "type", c.type);
    // The category's access field goes out as the permissions attribute.
    Catalog.attr(sb, "permissions", c.access);
    sb.append(">");
    summaryXml(sb, c.desc);
    sb.append("</CATEGORY>");
  }

  static String cookieDataXml(Cookie cookie, Object index, String type)
  {
    StringBuffer sb = new StringBuffer("<COOKIEDATA");
    Catalog.attr(sb, "name", cookie.name);
    sb.append(">");
    dataXml(sb, index, type);
    return sb.append("</COOKIEDATA>").toString();
  }
}
