/*
 * Lists the site preferences as PREFERENCE elements with name and value, either all of them or
 * only the one named in the request.
 */
package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.core.Core;
import com.esri.util.XmlUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Element;

/**
 * <GETPREF [name]/>: one site preference, or all of them.
 */
class GetPrefFunction implements AdminFunction
{
  public String exec(Element request, Core core, Catalog catalog, File binaryContent)
  {
    String name = XmlUtil.GetAttribute(request, "name");
    Properties prefs = catalog.getPreferences();
    StringBuffer sb = new StringBuffer("<PREFERENCES>");
    // propertyNames also enumerates keys that come only from the Properties' default list, so
    // those are listed too.
    for (Enumeration e = prefs.propertyNames(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      // Without a name attribute every key is written; with one, only an exact, case-sensitive
      // match is written, and an unknown name gives an empty PREFERENCES element.
      if (name != null && !name.equals(key)) continue;
      sb.append("<PREFERENCE");
      Catalog.attr(sb, "name", key);
      Catalog.attr(sb, "value", prefs.getProperty(key));
      sb.append("/>");
    }
    return sb.append("</PREFERENCES>").toString();
  }
}
