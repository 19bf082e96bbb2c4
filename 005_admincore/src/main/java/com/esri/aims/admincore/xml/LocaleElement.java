/*
 * Keeps language, country and variant as attributes of a LOCALE element. Each setter writes one
 * attribute, and each getter reads it back through AdminXMLUtil.isEmptyAttribute.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class LocaleElement extends ElementNode
{
  public static final String TagName = "LOCALE";
  private String language;
  private String country;
  private String variant;

  public void setLanguage(String lang)
  {
    this.setAttribute ("language", lang);
  }
  /**
   * Turns an empty attribute into null, so callers can test for an absent value with a null check.
   */
  public String getLanguage()
  {
    if(AdminXMLUtil.isEmptyAttribute (this.getAttribute ("language")))
      return null;
    else
      return this.getAttribute ("language");
  }
  public void setCountry(String co)
  {
    this.setAttribute ("country", co);
  }
  public String getCountry()
  {
    if(AdminXMLUtil.isEmptyAttribute (this.getAttribute ("country")))
      return null;
    else
      return this.getAttribute ("country");
  }
  public void setVariant(String base)
  {
    this.setAttribute ("variant", base);
  }
  public String getVariant()
  {
    if(AdminXMLUtil.isEmptyAttribute (this.getAttribute ("variant")))
      return null;
    else
      return this.getAttribute ("variant");
  }
}
