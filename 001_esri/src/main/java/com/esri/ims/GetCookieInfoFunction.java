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
 * <GETCOOKIEINFO [name] [category]/>: the cookies of a category (or of all), with their summary and data entries.
 */
class GetCookieInfoFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    String name = XmlUtil.GetAttribute(request, "name");
    String category = XmlUtil.GetAttribute(request, "category");
    Vector names = cookieCatalog.getCategoryNames();
    if (category != null)
    {
      CookieReplies.category(cookieCatalog, category);
      names = new Vector();
      names.addElement(category);
    }
    StringBuffer sb = new StringBuffer("<COOKIEINFO>");
    for (int i = 0; i < names.size(); i++)
    {
      CookieCatalog.Category c = cookieCatalog.getCategory((String)names.elementAt(i));
      if (name != null)
      {
        // a named cookie of a named category answers an error when missing (clients take that as "new item")
        if (category != null || c.cookies.containsKey(name)) CookieReplies.cookieXml(sb, (String)names.elementAt(i), CookieReplies.cookie(c, name));
        continue;
      }
      Vector cookies = new Vector(c.cookies.values());
      for (int j = 0; j < cookies.size(); j++) CookieReplies.cookieXml(sb, (String)names.elementAt(i), (Cookie)cookies.elementAt(j));
    }
    return sb.append("</COOKIEINFO>").toString();
  }
}
