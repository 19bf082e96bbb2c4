/*
 * Wraps an ENVIRONMENT element and exposes its CAPABILITIES, SCREEN, SEPARATORS, UIFONT and LOCALE
 * children, each found as the first child with that tag. Each setter fetches the current child
 * through its getter and hands both to Util.replaceChild. CAPABILITIES can only be read.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class EnvironmentElement extends ElementNode
{

   public EnvironmentElement()
   {
      super();
   }


   public static final String TagName = "ENVIRONMENT";


   public CapabilitiesElement getCapabilities()
   {
      // The first CAPABILITIES child is cast, so it must have been built as CapabilitiesElement.
      return (CapabilitiesElement) Util.getFirstChildNodeByTagName(this, "CAPABILITIES");
   }


   public ScreenElement getScreen()
   {
      return (ScreenElement) Util.getFirstChildNodeByTagName(this, "SCREEN");
   }


   public void setScreen(ScreenElement newChild)
   {
      // The current SCREEN child is looked up at call time and may be null when none exists yet.
      Util.replaceChild(this, newChild, getScreen());
   }


   public SeparatorsElement getSeparators()
   {
      return (SeparatorsElement) Util.getFirstChildNodeByTagName(this, "SEPARATORS");
   }


   public void setSeparators(SeparatorsElement newChild)
   {
      Util.replaceChild(this, newChild, getSeparators());
   }


   public UIFontElement getUIFont()
   {
      return (UIFontElement) Util.getFirstChildNodeByTagName(this, "UIFONT");
   }


   public void setUIFont(UIFontElement newChild)
   {
      Util.replaceChild(this, newChild, getUIFont());
   }

   
   public void setLocale(LocaleElement newChild)
   {
      // Uses getLocale, declared below it, to find the LOCALE child to replace.
      Util.replaceChild(this, newChild, getLocale());
   }
   
   
   public LocaleElement getLocale()
   {
      return (LocaleElement) Util.getFirstChildNodeByTagName(this, "LOCALE");
   }


   private SeparatorsElement separators;
   private CapabilitiesElement capabilities;
   private UIFontElement uiFont;
   private LocaleElement locale;

}
