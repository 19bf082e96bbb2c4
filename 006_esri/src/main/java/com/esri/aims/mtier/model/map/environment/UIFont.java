/*
 * Holds a font's name, colour, size and style as a serializable bean; the strings start null, and
 * no setter checks its input.
 */
package com.esri.aims.mtier.model.map.environment;

import java.io.Serializable;

public class UIFont implements Serializable
{
   private String fontName = null;
   private String fontColor = null;
   /**
    * A primitive long, so an unset size reads as zero rather than null.
    */
   private long fontSize;
   private String fontStyle = null;

   public UIFont()
   {
   }

   // Setters
   public void setFontName(String fName)
   {
      this.fontName = fName;
   }

   public void setFontColor(String fColor)
   {
      this.fontColor = fColor;
   }

   public void setFontSize(long fSize)
   {
      this.fontSize = fSize;
   }

   public void setFontStyle(String style)
   {
      this.fontStyle = style;
   }

   // Getters
   public String getFontName()
   {
      return fontName;
   }

   public String getFontColor()
   {
      return fontColor;
   }

   public long getFontSize()
   {
      return fontSize;
   }

   public String getFontStyle()
   {
      return fontStyle;
   }

}
