/*
 * Finds the layer whose ID matches layerId, ignoring case, in the enclosing map tag's Map and
 * moves it to the bottom through the layers' moveToBottom. It works at the start tag, so later
 * tags in the same map body see the new order. Errors are printed and swallowed.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MoveLayerToBottomTag extends TagSupport
{
   private String layerId       = null;
   // Accessors
   public String getLayerId()
   {
      return layerId;
   }
   // Mutators
   public void setLayerId(String value)
   {
      layerId = value;
   }
   // Tag's Operations
   public void otherDoStartTagOperations()
   {
      boolean debugMode = MapTag.debugMode;
      try
      {
         MapTag map = (MapTag)(findAncestorWithClass(this, MapTag.class));
         // Without an enclosing map tag the collection stays empty and the not-found message is
         // printed.
         Vector layerCollection = new Vector();
         if(map != null)
            layerCollection = map.getMap().getLayers().getLayersCollection();
         String layerIdCol = "";
         //Check if layerId exists and locate it in the layer collection
         int layer = -1;
         for(int ii=0 ; ii<layerCollection.size() ; ii++)
         {
            // Anything that is neither a FeatureLayer nor an AcetateLayer is cast to ImageLayer,
            // so any other element type ends in a printed ClassCastException.
            if(layerCollection.elementAt(ii) instanceof FeatureLayer)
            {
               layerIdCol = ((FeatureLayer)layerCollection.elementAt(ii)).getID();
               if(debugMode)
                  layerIdCol = (((ImageLayer)layerCollection.elementAt(ii)).getID());
            }
            else if(layerCollection.elementAt(ii) instanceof AcetateLayer)
            {
               layerIdCol = ((AcetateLayer)layerCollection.elementAt(ii)).getID();
               if(debugMode)
                  layerIdCol = (((ImageLayer)layerCollection.elementAt(ii)).getID());
            }
            else
               layerIdCol = ((ImageLayer)layerCollection.elementAt(ii)).getID();
            // The loop stops at the first match, so the first duplicate wins. For example, IDs [a,
            // b, a] with layerId "a" give index 0. A null layerId never matches.
            if(layerIdCol.equalsIgnoreCase(getLayerId()))
            {
               layer = ii;
               if (!debugMode)
                  break;
            }
            if (debugMode)
               break;
         }
         if (layer == -1)
            throw new Exception ("layerId not found in layer collection");
         map.getMap().getLayers().moveToBottom(layer);
      }
      catch(Exception e)
      {
         System.out.println("\"moveLayerToBottom\" Tag Error : " + e.getMessage());
      }
   }

   public int doStartTag() throws JspException
   {
      otherDoStartTagOperations();
      return EVAL_BODY_INCLUDE;
   }

   public int doEndTag() throws JspException
   {
      return EVAL_PAGE;
   }

   public void release()
   {
      super.release();
      layerId = null;
   }
}
