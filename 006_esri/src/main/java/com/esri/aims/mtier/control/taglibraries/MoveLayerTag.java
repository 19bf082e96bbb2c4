/*
 * Moves a layer of the enclosing map tag's Map to the position held by another layer. Both layers
 * are found by matching their IDs against fromLayerId and toLayerId, ignoring case, and the two
 * Vector indexes are passed to the layers' moveTo. It works at the start tag, so later tags in the
 * same map body see the new order. Errors are printed and swallowed.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MoveLayerTag extends TagSupport
{
   private String fromLayerId   = null;
   private String toLayerId     = null;

   // Accessors
   public String getFromLayerId()
   {
      return fromLayerId;
   }

   public String getToLayerId()
   {
      return toLayerId;
   }

   // Mutators
   public void setFromLayerId(String value)
   {
      fromLayerId = value;
   }

   public void setToLayerId(String value)
   {
      toLayerId = value;
   }

   // Tag's Operations
   public void otherDoStartTagOperations()
   {
      boolean debugMode = MapTag.debugMode;
      try
      {
         MapTag map = (MapTag)(findAncestorWithClass(this, MapTag.class));
         // Without an enclosing map tag the collection stays empty, the loop never runs, and the
         // "fromLayerId not found" message is printed.
         Vector layerCollection = new Vector();
         if(map != null)
            layerCollection = map.getMap().getLayers().getLayersCollection();
         String layerId = "";
         //Check if layerId exists and locate it in the layer collection
         int layerFrom = -1;
         int layerTo = -1;
         // Each element's ID is read through its own class. Anything that is neither a
         // FeatureLayer nor an AcetateLayer is cast to ImageLayer, so any other element type
         // throws a ClassCastException, which is printed below.
         for(int ii=0 ; ii<layerCollection.size() ; ii++)
         {
            if(layerCollection.elementAt(ii) instanceof FeatureLayer)
            {
               layerId = ((FeatureLayer)layerCollection.elementAt(ii)).getID();
               if(debugMode)
                  layerId = (((ImageLayer)layerCollection.elementAt(ii)).getID());
            }
            else if(layerCollection.elementAt(ii) instanceof AcetateLayer)
            {
               layerId = ((AcetateLayer)layerCollection.elementAt(ii)).getID();
               if(debugMode)
                  layerId = (((ImageLayer)layerCollection.elementAt(ii)).getID());
            }
            else
               layerId = ((ImageLayer)layerCollection.elementAt(ii)).getID();
            // There is no break on a match, so with duplicate IDs the last one wins. For example,
            // IDs [a, b, a] with fromLayerId "a" give layerFrom 2. A null fromLayerId never
            // matches.
            if(layerId.equalsIgnoreCase(getFromLayerId()))
               layerFrom = ii;
            if(layerId.equalsIgnoreCase(getToLayerId()))
               layerTo = ii;
            if (debugMode)
               break;
         }
         // Both indexes must be found before moveTo is called; the from index is reported first
         // when both are missing.
         if (layerFrom == -1)
            throw new Exception ("fromLayerId not found in layer collection");
         if (layerTo == -1)
            throw new Exception ("toLayerId not found in layer collection");
         map.getMap().getLayers().moveTo(layerFrom, layerTo);
      }
      catch(Exception e)
      {
         System.out.println("\"moveLayer\" Tag Error : " + e.getMessage());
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
      fromLayerId = null;
      toLayerId = null;
   }
}
