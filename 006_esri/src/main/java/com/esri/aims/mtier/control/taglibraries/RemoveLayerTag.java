package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Removes one layer, matched by id, from the map of the enclosing map tag.
 */
public class RemoveLayerTag extends TagSupport {
  private String layerId = null;

  /**
   * 
   * Implementation of removeLayer custom tag.
   */
  public RemoveLayerTag() {
  }

  /**
   * LayerId Getter and Setter methods.
   */
  public String getLayerId() {
    return layerId;
  }// getLayerId

  public void setLayerId(String id) {
    layerId = id;
  }// setLayerId

  /**
   * 
   * Removes the layer whose id matches layerId from the layers of the
   * enclosing map tag. It is called from doStartTag().
   */
  public void otherDoStartTagOperations() {
    // Ids are compared case-insensitively and the first match wins.
    boolean isDebug = MapTag.debugMode;
    try {
      MapTag mapTag = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
      Vector layersCollection = new Vector();
      // Without a map tag the collection stays empty, so the loop is skipped and the not-found
      // message is printed.
      if (mapTag != null)
        layersCollection = mapTag.getMap().getLayers().getLayersCollection();
      int count = -1;
      String id = "";
      for (int i = 0; i < layersCollection.size(); i++) {
        if (layersCollection.elementAt(i) instanceof FeatureLayer) {
          id = ((FeatureLayer) layersCollection.elementAt(i)).getID();
        }

        // feature layers are done unless in debug mode
        if (!(layersCollection.elementAt(i) instanceof FeatureLayer) || isDebug) {
          if (layersCollection.elementAt(i) instanceof AcetateLayer) {
            id = ((AcetateLayer) layersCollection.elementAt(i)).getID();
            if (isDebug) {
              id = ((AcetateLayer) layersCollection.elementAt(i)).getID();
            }
          } else if (!(layersCollection.elementAt(i) instanceof FeatureLayer)) {
            // Layers that are neither feature nor acetate layers are cast to ImageLayer; any other
            // layer type throws ClassCastException, which the catch below reports.
            id = ((ImageLayer) layersCollection.elementAt(i)).getID();
          }
        }

        if (id.equalsIgnoreCase(getLayerId())) {
          count = i;
          if (!isDebug)
            break;
        }

        if (isDebug && count != -1) {
          break;
        }
      }// for

      // Any failure, including a missing id, is only printed and the page continues.
      if (count == -1)
        throw new Exception("layerId not found in layer collection");
      else
        mapTag.getMap().getLayers().remove(count);
    }// try
    catch (Exception error) {
      System.out.println(new StringBuffer().append("\"removeLayer\" Tag Error : ")
          .append(error.getMessage()).toString());
    }// catch
  }// otherDoStartTagOperations()

  /* Following methods are implementation of methods of TagSupport */
  public int doStartTag() throws JspException {
    otherDoStartTagOperations();
    return (TagSupport.EVAL_BODY_INCLUDE);
  }// doStartTag

  public int doEndTag() throws JspException {
    return (TagSupport.EVAL_PAGE);
  }// doEndTag

  public void release() {
    super.release();
    layerId = null;
  }// release()
}// class
