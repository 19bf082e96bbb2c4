/*
 * Reads and swaps the LOCALE and UIFONT children of an ENVIRONMENT element; each setter looks up
 * the current child and passes it, with the new one, to AdminXMLUtil.replaceChild.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class EnvironmentElement extends ElementNode 
{
  public static final String TagName = "ENVIRONMENT";
  private LocaleElement locale;
  private UIFontElement uiFont;

  public EnvironmentElement()
  {
  }
  
  /**
   * The child is looked up on each call, so it reflects any change made through setLocale.
   */
  public LocaleElement getLocale()
  {
    return (LocaleElement) AdminXMLUtil.getFirstChildNodeByTagName(this, "LOCALE");
  }
  
  public void setLocale(LocaleElement newLocale)
  {
    AdminXMLUtil.replaceChild(this, newLocale, getLocale());
  }
  
  public void setUIFont(UIFontElement newUIFont)
  {
    AdminXMLUtil.replaceChild(this, newUIFont, getUIFont());
  }
  
  public UIFontElement getUIFont()
  {
    return (UIFontElement) AdminXMLUtil.getFirstChildNodeByTagName(this, "UIFONT");
  }
  


}
