/*
 * Wraps a CHARTSYMBOL text symbol: its chart value children, value range, sizes and a pie or bar
 * mode. getChartValue turns each ChartValueElement child into a new ChartValue, so changing the
 * returned values does not edit the tree. The numeric getters parse their attribute and return -1
 * when it is missing or unparsable. A stored -1 therefore looks the same as a missing value.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.draw.ChartValue;
import org.apache.crimson.tree.ElementNode;

import java.util.Vector;

public class ChartSymbolElement extends TextSymbolElement
{
   public static final String TagName = "CHARTSYMBOL";

   public Vector getChartValue()
   {
      // Filters all children by class rather than tag, so other child nodes are skipped and chart
      // values keep their document order.
      ElementNode[] nl = Util.getChildNodes(this);
      Vector v = new Vector();
      for (int i=0;i<nl.length;i++)
      {
         if (nl[i] instanceof ChartValueElement)
         {
            ChartValueElement cve = (ChartValueElement) nl[i];
            ChartValue cv = new ChartValue();
            cv.setLookUpField(cve.getLookUpField());
            cv.setValue(cve.getValue());
            cv.setLower(cve.getLower());
            cv.setUpper(cve.getUpper());
            cv.setColor(cve.getColor());
            v.addElement(cv);
         }
      }
      return v;
   }

   public void addChartValue(ChartValueElement chart)
   {
      Util.appendChild(this, chart);
   }

    public double getMaxValue()
    {
      String s  = getAttribute("maxvalue");
      try
      {
         // Any parse failure, including an empty or absent attribute, falls through to the -1
         // result.
         return new Double(s).doubleValue();
      }
      catch (Exception e){}
      return -1;
    }

     public void setMaxValue(double d)
     {
        // Double.toString writes, for example, 5 as "5.0", which getMaxValue parses back.
        setAttribute("maxvalue", new Double(d).toString());
     }


    public double getMinValue()
    {
      String s = getAttribute("minvalue");
      try
      {
         return new Double(s).doubleValue();
      }
      catch (Exception e){}
      return -1;
    }

    public void setMinValue(double d)
    {
       setAttribute("minvalue", new Double(d).toString());
    }

    public int getMaxSize()
    {
	   String s = getAttribute("maxsize");
       try
      {
         // Parsed as an integer and unboxed, so a value like "12.5" fails and gives -1 rather than
         // 12.
         return new Integer(s);
      }
      catch (Exception e){}
      return -1;
    }

    public void setMaxSize(int i)
    {
       setAttribute("maxsize",new Integer(i).toString());
    }


    public int getMinSize()
    {
	  String s = getAttribute("minsize");
      try
      {
         return new Integer(s);
      }
      catch (Exception e){}
      return -1;
    }


    public void setMinSize(int i)
    {
		setAttribute("minsize",new Integer(i).toString());
    }

    public int getSize()
    {
	  String s = getAttribute("size");
      try
      {
         return new Integer(s);
      }
      catch (Exception e){}
      return -1;
    }

    public void setSize(int i)
    {
       setAttribute("size",new Integer(i).toString());
    }

    // 1 is a bar chart, 0 a pie chart
    public int getMode()
    {
      // Only "bar", in any letter case, gives 1. An absent value, "pie" or any other text gives 0.
      String s = getAttribute("mode");
      if (s != null && s.equalsIgnoreCase("bar"))
      {
         return 1;
      }
      return 0;
    }

    public void setMode(int i)
    {
      // Every int other than 1, for example 2, is written as "pie".
      if (i == 1)
      {
         setAttribute("mode", "bar");
      }
      else
      {
         setAttribute("mode", "pie");
      }
    }
}// end class
