/*
 * Configures a shared Map model from the tag's attributes when the tag opens, and when it closes
 * publishes the map's results as page attributes: image URL, envelope, legend URL and stream
 * values. Attributes arrive as strings through the setters. doStartTag copies them onto the Map
 * passed in serviceId and keeps it in map. Nested tags find this handler with
 * findAncestorWithClass and reach that same Map through getMap. doEndTag refreshes the map and
 * reads the results back, so it relies on doStartTag having assigned map first. Flag attributes
 * count as on only when they equal "true" ignoring case.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MapTag extends TagSupport
{
   /**
    * The Map object this tag configures, supplied by the page; despite the name it is a model
    * object, not an identifier string.
    */
   private Map         serviceId        = null;
   /**
    * Name of the page attribute that receives map.getEnvelope() at the end tag; it holds an
    * attribute name, not an extent.
    */
   private String      envelope         = null;
   /**
    * Does two jobs: any non-null value switches legend display on, and the same value names the
    * page attribute for the legend image URL.
    */
   private String      legend           = null;
   /**
    * Any value other than "true" (ignoring case) counts as false. It must not be set to null,
    * because equalsIgnoreCase is called on it at start.
    */
   private String      extract          = "false";
   /**
    * Width, height and dpi are parsed with Long.parseLong, so "400" works but "400.5" or "400px"
    * fails in the start phase.
    */
   private String      width            = null;
   private String      height           = null;
   private String      dpi              = null;
   private String      background       = null;
   private String      transcolor       = null;
   private String      bufferRegion     = "false";
   private String      bufferImage      = "false";
   private String      reset            = "false";
   /**
    * doEndTag calls map.refresh() only while this is "true"; like the other flag fields it must
    * not be null.
    */
   private String      createMap        = "true";
   private String      drawMap          = "true";
   /**
    * Unlike the flag fields this defaults to null. Only "true" switches auto-resize on; any other
    * value leaves the Map's current setting untouched rather than turning it off.
    */
   private String      autoresize       = null;
   /**
    * Assigned from serviceId in the start phase, then read by the end phase and by nested tags
    * through getMap.
    */
   private Map         map              = null;
   /**
    * This field and the three after it hold page attribute names, not data; the values come from
    * the Map at the end tag.
    */
   private String      stream           = null;
   private String      streamType       = null;
   private String      legendStream     = null;
   private String      legendStreamType = null;
   /**
    * Static, so one value is shared by every handler in the JVM; the layer-move and multiPoints
    * tags in this package read it too.
    */
   public static boolean debugMode      = false;

   // Accessors
   public Map getServiceId()
   {
      return serviceId;
   }

   public String getEnvelope()
   {
      return envelope;
   }

   public String getLegend()
   {
      return legend;
   }

   public String getExtract()
   {
      return extract;
   }

   public String getWidth()
   {
      return width;
   }

   public String getHeight()
   {
      return height;
   }

   public String getDpi()
   {
      return dpi;
   }

   public String getBackground()
   {
      return background;
   }

   public String getTranscolor()
   {
      return transcolor;
   }

   public String getBufferRegion()
   {
      return bufferRegion;
   }

   public String getBufferImage()
   {
      return bufferImage;
   }

   public String getReset()
   {
      return reset;
   }

   public String getCreateMap()
   {
      return createMap;
   }

   public String getDrawMap()
   {
      return drawMap;
   }

   /**
    * Nested tags call this to reach the Map being configured; it returns null until doStartTag has
    * run.
    */
   public Map getMap()
   {
      return map;
   }

   public String getAutoresize()
   {
      return autoresize;
   }

   public String getStream()
   {
      return stream;
   }

   public String getStreamType()
   {
      return streamType;
   }

   public String getLegendStream()
   {
      return legendStream;
   }

   public String getLegendStreamType()
   {
      return legendStreamType;
   }

   // Mutators
   public void setServiceId(Map value)
   {
      serviceId = value;
   }

   public void setEnvelope(String value)
   {
      envelope = value;
   }

   public void setLegend(String value)
   {
      legend = value;
   }

   public void setExtract(String value)
   {
      extract = value;
   }

   public void setWidth(String value)
   {
      width = value;
   }

   public void setHeight(String value)
   {
      height = value;
   }

   public void setDpi(String value)
   {
      dpi = value;
   }

   public void setBackground(String value)
   {
      background = value;
   }

   public void setTranscolor(String value)
   {
      transcolor = value;
   }

   public void setBufferRegion(String value)
   {
      bufferRegion = value;
   }

   public void setBufferImage(String value)
   {
      bufferImage = value;
   }

   public void setReset(String value)
   {
      reset = value;
   }

   public void setCreateMap(String value)
   {
      createMap = value;
   }

   public void setDrawMap(String value)
   {
      drawMap = value;
   }

   public void setAutoresize(String value)
   {
      autoresize = value;
   }

   public void setStream(String value)
   {
      stream = value;
   }

   public void setStreamType(String value)
   {
      streamType = value;
   }

   public void setLegendStream(String value)
   {
      legendStream = value;
   }

   public void setLegendStreamType(String value)
   {
      legendStreamType = value;
   }

   // Tag's Operations
   public void otherDoStartTagOperations()
   {
      // Reset runs before any attribute is applied, so whatever it does to the Map happens before
      // the new values land on it.
      boolean debugMode = MapTag.debugMode;
      try
      {
         map = getServiceId();
         // Any failure here, such as a missing serviceId or a non-numeric width, is caught below,
         // printed and rethrown, so the tag fails instead of evaluating its body.
         if (getReset().equalsIgnoreCase("true"))
            map.reset();
         // The flag is cleared and then raised only when a legend name was given, so a display
         // flag left on this same Map object by earlier use is switched off.
         map.getLegend().setDisplay(false);
         if (getLegend() != null)
            map.getLegend().setDisplay(true);
         if (getDrawMap().equalsIgnoreCase("TRUE"))
         {
            map.getLegend().setDrawMap(true);
            if (debugMode)
               map.getLegend().setDrawMap(false);
         }
         else
            map.getLegend().setDrawMap(false);
         // The extract setting written here is read back from the Map in doEndTag to choose which
         // output URL gets published.
         if (getExtract().equalsIgnoreCase("true"))
         {
            map.setExtract(true);
            if (debugMode)
               map.setExtract(false);
         }
         else
            map.setExtract(false);
         // Each optional attribute overrides the Map only when present; an absent one leaves the
         // Map's existing value in place.
         if (getDpi() != null)
            map.setDPI(Long.parseLong(getDpi()));
         if (getWidth() != null)
            map.setWidth(Long.parseLong(getWidth()));
         if (getHeight() != null)
            map.setHeight(Long.parseLong(getHeight()));
         if (getBackground() != null)
            map.setBackground(getBackground());
         if (getTranscolor() != null)
            map.setTransColor(getTranscolor());
         // The null check comes first because autoresize has no default string, unlike the flag
         // fields.
         if (getAutoresize() != null && getAutoresize().equalsIgnoreCase("TRUE"))
            map.setAutoResize(true);
      }
      catch(Exception e)
      {
         System.out.println("\"map\" Tag Error doStart : " + e.getMessage());
         // The exception is wrapped with its cause so the container gets an unchecked failure that
         // still carries the original stack trace.
         throw new RuntimeException("\"map\" Tag Error doStart : " + e.getMessage(), e);
      }
   }

   public void otherDoEndTagOperations()
   {
      boolean debugMode = MapTag.debugMode;
      try
      {
         // With createMap "false" there is no refresh, and the URLs read below are whatever the
         // Map already held.
         if (getCreateMap().equalsIgnoreCase("true"))
            map.refresh();
         // The flag is read from the Map rather than from the extract attribute, so it reflects
         // the setting applied in the start phase.
         boolean extractMode = map.isExtract();
         if (extractMode)
         {
            // In extract mode the URL comes from the layers' extract output. A null URL still
            // stores "", so the id attribute always exists after the tag closes.
            String mapImage = map.getLayers().getExtractOutput().getURL();
            if (mapImage != null)
            {
               pageContext.setAttribute(id, mapImage);
               if (debugMode)
                  pageContext.setAttribute(id, "");
            }
            else
               pageContext.setAttribute(id, "");
         }
         if (!extractMode || debugMode)
         {
            // Normal image URL, stored under the tag's id; for example id="img" makes the page
            // attribute "img" hold the map image URL.
            String mapImage = map.getMapOutput().getURL();
            if (mapImage != null)
            {
               pageContext.setAttribute(id, mapImage);
               if (debugMode)
                  pageContext.setAttribute(id, "");
            }
            else
               pageContext.setAttribute(id, "");
         }
         if ((getEnvelope() != null))
            pageContext.setAttribute(envelope, map.getEnvelope());
         // A null legend URL publishes "", mirroring the image handling above.
         if (getLegend() != null)
         {
            if (map.getLegend().getLegendOutput().getURL() != null)
            {
               pageContext.setAttribute(legend, map.getLegend().getLegendOutput().getURL());
               if (debugMode)
                  pageContext.setAttribute(legend, "");
            }
            else
               pageContext.setAttribute(legend, "");
         }
         // Unlike the stream-type attributes, there is no empty-string fallback here: if the Map
         // has no stream, the page attribute is simply not set.
         if ((getStream() != null && map.getStream() != null))
            pageContext.setAttribute(stream, map.getStream());
         if (getStreamType() != null)
         {
            if (map.getStreamType() != null)
            {
               pageContext.setAttribute(streamType, map.getStreamType());
               if (debugMode)
                  pageContext.setAttribute(streamType, "");
            }
            else
               pageContext.setAttribute(streamType, "");
         }
         // Same rule for the legend stream: the attribute is set only when both the name and the
         // legend's stream are non-null.
         if ((getLegendStream() != null && map.getLegend().getStream() != null))
            pageContext.setAttribute(legendStream, map.getLegend().getStream());
         if (getLegendStreamType() != null)
         {
            if (map.getLegend().getStreamType() != null)
            {
               pageContext.setAttribute(legendStreamType, map.getLegend().getStreamType());
               if (debugMode)
                  pageContext.setAttribute(legendStreamType, "");
            }
            else
               pageContext.setAttribute(legendStreamType, "");
         }
      }
      catch(Exception e)
      {
         System.out.println("\"map\" Tag Error doEnd : " + e.getMessage());
         throw new RuntimeException("\"map\" Tag Error doEnd : " + e.getMessage(), e);
      }
   }

   public int doStartTag() throws JspException
   {
      // The start phase runs before the body, so nested layer and filter tags see the configured
      // Map. EVAL_BODY_INCLUDE writes the body straight to the page.
      otherDoStartTagOperations();
      return EVAL_BODY_INCLUDE;
   }

   public int doEndTag() throws JspException
   {
      otherDoEndTagOperations();
      // After publishing, only the flag fields go back to their defaults. Width, height, dpi,
      // colours, autoresize and the attribute names survive until release.
      extract = "false";
      bufferRegion = "false";
      bufferImage = "false";
      reset = "false";
      createMap = "true";
      drawMap = "true";
      return EVAL_PAGE;
   }

   public void release()
   {
      // Clears every field, including the Map reference, so a reused handler holds no map from an
      // earlier page.
      super.release();
      serviceId = null;
      envelope = null;
      legend = null;
      extract = "false";
      width = null;
      height = null;
      dpi = null;
      background = null;
      transcolor = null;
      bufferRegion = "false";
      bufferImage = "false";
      reset = "false";
      createMap = "true";
      drawMap = "true";
      autoresize = null;
      map = null;
      stream = null;
      streamType = null;
      legendStream = null;
      legendStreamType = null;
   }
}
