/*
 * Lists categories as CATEGORY elements with their summaries, in the order getCategoryNames
 * returns them.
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
 * <GETCATEGORYINFO [name]/>: the categories (folders), hidden ones only when named.
 */
class GetCategoryInfoFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    String name = XmlUtil.GetAttribute(request, "name");
    Vector names = cookieCatalog.getCategoryNames();
    StringBuffer sb = new StringBuffer("<CATEGORYINFO>");
    for (int i = 0; i < names.size(); i++)
    {
      CookieCatalog.Category c = cookieCatalog.getCategory((String)names.elementAt(i));
      // With no name, every category that is not hidden is listed. With a name, only that category
      // is listed, hidden or not. An unknown name gives an empty CATEGORYINFO rather than an
      // error.
      if ((name == null && !c.hidden) || names.elementAt(i).equals(name)) CookieReplies.categoryXml(sb, c);
    }
    return sb.append("</CATEGORYINFO>").toString();
  }
}
