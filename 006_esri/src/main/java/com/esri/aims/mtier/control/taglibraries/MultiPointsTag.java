/*
 * Turns the coords attribute into an object with CoordsToPoints, using the enclosing map's getTS
 * and getCS separators, and hands it to the enclosing filter tag through setObject. The work
 * happens at the end tag, after the body. Both a filter ancestor and a map ancestor are required.
 * Problems are printed and swallowed.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.util.CoordsToPoints;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MultiPointsTag extends TagSupport
{
   private Point     point       = null;
   // Attributes
   private String    coords      = null;
   // Accessors
   public String getCoords()
   {
      return coords;
   }

   // Mutators
   public void setCoords(String value)
   {
      coords = value;
   }

   // Tag's Operations
   public void otherDoStartTagOperations()
   {
      point   = new Point();
   }

   public void otherDoEndTagOperations()
   {
      try
      {
        // The filter tag is checked before the map tag, so a missing filter is reported even when
        // the map tag is also missing.
        FilterTag filter = (FilterTag)(findAncestorWithClass(this, FilterTag.class));
        Object ob=null;
        if(filter != null)
        {
          CoordsToPoints convert = new CoordsToPoints();
          MapTag map = (MapTag)(findAncestorWithClass(this, MapTag.class));
          if(map != null)
          {
            // The separators come from the map's own settings, so coords must be written with the
            // same separators that Map uses.
            ob=convert.convertCoords(getCoords(), map.getMap().getSeparators().getTS(),  map.getMap().getSeparators().getCS());
            filter.setObject(ob);
            // The normal path returns here. Falling through to the throw means no map ancestor was
            // found.
            if(!MapTag.debugMode)
              return;
          }
          throw new Exception("\"multiPoints\" Tag should be nested with \"filter\" and then \"map\" tag");
        }
        else
          throw new Exception("\"multiPoints\" Tag should be nested with \"filter\" tag");
      }
      catch(Exception e)
      {
        System.out.println("\"multiPoints\" Tag Error : " + e.getMessage());
      }
   }

   public int doStartTag() throws JspException
   {
      otherDoStartTagOperations();
      return EVAL_BODY_INCLUDE;
   }

   public int doEndTag() throws JspException
   {
      otherDoEndTagOperations();
      return EVAL_PAGE;
   }

   public void release()
   {
      super.release();
      point = null;
      coords = null;
   }
}
