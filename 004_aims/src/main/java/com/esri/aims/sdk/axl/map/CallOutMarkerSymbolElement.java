/*
 * Wraps a CALLOUTMARKERSYMBOL node, a text symbol with boundary and back colours and an interval.
 * The colour getters parse their attribute with Util.getColor and fall back to CallOutMarkerSymbol
 * defaults. The setters write all four RGBA components.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.draw.CallOutMarkerSymbol;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;

public class CallOutMarkerSymbolElement extends TextSymbolElement
{
   public static final String TagName = "CALLOUTMARKERSYMBOL";

   public Color getBoundaryColor()
   {
     return Util.getColor(getAttribute("boundarycolor"), CallOutMarkerSymbol.DEFAULT_BOUNDARYCOLOR);
   }

   public void setBoundaryColor(Color c)
   {
     setAttribute("boundarycolor", Util.setColor(c.getRed(),c.getGreen(), c.getBlue(), c.getAlpha()));
   }

   public double getInterval()
   {
      try
      {
         // A missing value reads as 0.0, and values outside 0 to 100 become 0.0 rather than the
         // nearest bound. For example, 150 reads as 0.0, while 100 stays 100. Any exception also
         // yields 0.0.
         double d = Util.stringToDouble(getAttribute("interval"),0.0);
         if (d < 0.0 || d > 100.0)
         {
            d = 0.0;
         }
         return d;
      }
      catch (Exception e){}
      return 0.0;
   }

   public void setInterval(int i)
   {
     // Takes an int although the getter returns a double, so a fractional interval cannot be
     // written through this method.
     setAttribute("interval", new Integer(i).toString());
   }

   public Color getBackColor()
   {
     return Util.getColor(getAttribute("backcolor"), CallOutMarkerSymbol.DEFAULT_BACKCOLOR);
   }

   public void setBackColor(Color c)
   {
     setAttribute("backcolor",Util.setColor(c.getRed(),c.getGreen(),c.getBlue(),c.getAlpha()));
   }
}// end class
