package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <GETCATEGORYDATA name><DATA index/>: data of the category itself; no request stores any, so the category is checked and the entry is not found.
 */
class GetCategoryDataFunction implements CookieFunction
{
  public String exec(Element request, Core core, Catalog catalog, CookieCatalog cookieCatalog, String sessionId,
                     Vector rawData, Vector rawReply) throws CookieFunctionException
  {
    CookieCatalog.Category c = CookieReplies.category(cookieCatalog, XmlUtil.GetAttribute(request, "name"));
    throw new CookieFunctionException(-106, "Data not found in category " + c.name + ".");
  }
}
