/*
 * Wraps a CHARTVALUE XML element and reads and writes its color, upper, lower, value and
 * lookupfield attributes as typed values. Each numeric getter parses the attribute text and
 * returns -1.0 when the text is absent or is not a number. The color getter falls back to black.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

public class ChartValueElement extends ElementNode
{
   public ChartValueElement()
   {
      super();
   }


   public static final String TagName = "CHARTVALUE";


   public Color getColor()
   {
      // Black is passed to Util.getColor as the default colour.
      return Util.getColor(getAttribute("color"), Color.black);
   }


   public void setColor(Color color)
   {
      // All four channels, alpha included, go to Util.setColor, which builds the stored text.
      setAttribute("color", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
   }


   public double getUpper()
   {
      try
      {
         // DOM getAttribute returns an empty string for a missing attribute, so new Double("")
         // throws and the catch returns -1.0. Text of "12.5" gives 12.5.
         return new Double(getAttribute("upper")).doubleValue();
      }
      catch (Exception e)
      {
         return -1.0;
      }
   }


   public void setUpper(double upper)
   {
      setAttribute("upper", new Double(upper).toString());
   }


   public double getLower()
   {
      try
      {
         return new Double(getAttribute("lower")).doubleValue();
      }
      catch (Exception e)
      {
         return -1.0;
      }
   }


   public void setLower(double lower)
   {
      setAttribute("lower", new Double(lower).toString());
   }


   public double getValue()
   {
      try
      {
         return new Double(getAttribute("value")).doubleValue();
      }
      catch (Exception e)
      {
         return -1.0;
      }
   }


   public void setValue(double value)
   {
      setAttribute("value", new Double(value).toString());
   }


   public String getLookUpField()
   {
      try
      {
         // The catch returns an empty string, which is also what a missing attribute gives.
         return getAttribute("lookupfield");
      }
      catch (Exception e)
      {
         return "";
      }
   }


   public void setLookUpField(String LookUpField)
   {
      setAttribute("lookupfield", LookUpField);
   }

}
