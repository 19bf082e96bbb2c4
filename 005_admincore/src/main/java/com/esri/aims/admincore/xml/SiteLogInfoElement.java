/*
 * SITELOGGINGINFO element whose enabled attribute is read as a boolean.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class SiteLogInfoElement extends ElementNode
{
  public static final String TagName = "SITELOGGINGINFO";
  /**
   * Boolean parsing ignores case: true or TRUE give true, and anything else, including an empty
   * value, gives false.
   */
  public boolean getEnabled()
  {
    String strI = getAttribute("enabled");
    return new Boolean(strI).booleanValue();
  }

}
