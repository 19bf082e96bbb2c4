/*
 * Adds a layer to the map of the enclosing MapTag, choosing the kind of layer from the type
 * attribute: acetate, shape, image or sde, compared case-insensitively. doStartTag creates the
 * acetate layer up front, so it exists and can be reached through getAcetateLayer while the body
 * runs; doEndTag does everything else. For shape, image and sde layers, the matching workspace
 * must be set, and it is registered with the map before the layer is added. Without an enclosing
 * MapTag, or with an unknown type, nothing is added. The type attribute must be set, because both
 * phases call methods on it.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.projection.CoordSys;
import com.esri.aims.mtier.model.map.projection.Densify;
import com.esri.aims.mtier.model.workspace.Dataset;
import com.esri.aims.mtier.model.workspace.ImageWorkspace;
import com.esri.aims.mtier.model.workspace.SDEWorkspace;
import com.esri.aims.mtier.model.workspace.ShapeWorkspace;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag for creating a layer
 */
public class CreateLayerTag extends TagSupport {

/**
 * These are raw attribute strings; every branch interprets visible with the same true, other or
 * null rule.
 */
private String layerId = null;
private String type = null;
private String name = null;
private String visible = null;
private String featureClass = null;
private ImageWorkspace imageWorkspace = null;
private SDEWorkspace sdeWorkspace = null;
private ShapeWorkspace shapeWorkspace = null;
/**
 * A renderer of any type, passed unchanged to shape and sde feature layers; the image branch does
 * not use it.
 */
private Object  workspaceRenderer = null;
private Dataset dataset = null;
private AcetateLayer acetateLayer = null;
private CoordSys coordSys = null;
/**
 * Applied only to shape layers.
 */
private Densify densify = null;

public String getLayerId() {return this.layerId;}
public void setLayerId(String layerId) {this.layerId = layerId;}
public String getType() {return this.type;}
public void setType(String type) {this.type = type;}
public String getName() {return this.name;}
public void setName(String name) {this.name = name;}
public String getVisible() {return this.visible;}
public void setVisible(String visible) {this.visible = visible;}
public AcetateLayer getAcetateLayer() {return this.acetateLayer;}
public void setImageWorkspace(ImageWorkspace imageWksp) {this.imageWorkspace = imageWksp;}
public void setSdeWorkspace(SDEWorkspace sdeWksp) {this.sdeWorkspace = sdeWksp;}
public void setShapeWorkspace(ShapeWorkspace shapeWksp) {this.shapeWorkspace = shapeWksp;}
public void setWorkspaceRenderer(Object workspaceRenderer) {this.workspaceRenderer = workspaceRenderer;}
public void setFeatureClass(String fClass) {this.featureClass = fClass;}
public void setCoordSys(CoordSys obj) {coordSys = obj;}
public CoordSys getCoordSys(){return coordSys;}

public void setDensify(Densify obj) {densify = obj;}
public Densify getDensify(){return densify;}

public void setDataset(Dataset obj) {dataset = obj;}
public Dataset getDataset(){return dataset;}

/**
 * The layer id is trimmed for acetate layers only; the other kinds use it as given.
 */
public void otherDoStartTagOperations(){
  if(this.getType().equalsIgnoreCase("acetate")){
    acetateLayer = new AcetateLayer(this.getLayerId().trim(), null, null);
  }
}

public void otherDoEndTagOperations() {

  boolean debug = MapTag.debugMode;

  // The nearest enclosing MapTag supplies the map. Without one the tag does nothing, even for an
  // acetate layer already created at start.
  MapTag parentTag = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
  if(parentTag == null){
     return;
  }

  if(this.getType().equalsIgnoreCase("acetate")) {
    // Visibility rule: true in any case shows the layer, any other value hides it, and null keeps
    // whatever visibility the layer starts with.
    if(this.getVisible() != null){
      if(this.getVisible().equalsIgnoreCase("true")){
        acetateLayer.setVisible(true);
      if(debug){
        acetateLayer.setVisible(false);
      }
      }
      else {
        acetateLayer.setVisible(false);
      }
    }
    if(this.getName() != null){
      acetateLayer.setName(this.getName());
    }
    parentTag.getMap().getLayers().add(acetateLayer);
    // Outside debug mode the acetate layer is complete at this point, so the workspace branches
    // below are not reached.
    if(!debug){return;}
  }

  if(this.getType().equalsIgnoreCase("shape") ) {
    // A shape layer needs its workspace; without one the method ends before any layer is created
    // or added.
    if(shapeWorkspace != null){
      parentTag.getMap().addWorkspace(shapeWorkspace);
    }
    else {
       return;
    }

    FeatureLayer featureLayer = new FeatureLayer(this.getLayerId(), null, null);
    if(this.getDataset() != null){
      featureLayer.setDataset(this.getDataset());
    }
      // The layer is visible by default, so omitting the visible attribute gives a shown layer.
      featureLayer.setVisible(true);

    if(this.getName() != null){
      featureLayer.setName(this.getName());
      if(debug){
        featureLayer.setName((this.getDataset()).getName());
      }
    }
    else {
      // With no name attribute the name comes from the dataset. The dataset must therefore be set
      // in that case, or a NullPointerException follows.
      featureLayer.setName((this.getDataset()).getName());
    }

    if(this.getVisible() != null){
      if(this.getVisible().equalsIgnoreCase("true")){
        featureLayer.setVisible(true);
      if(debug){
        featureLayer.setVisible(false);
      }
      }
      else {
        featureLayer.setVisible(false);
      }
    }

    if(this.getCoordSys() != null){
        featureLayer.setCoordSys(coordSys);
    }

    if(this.getDensify() != null){
        featureLayer.setDensify(densify);
    }

    if(workspaceRenderer != null){
      featureLayer.setRenderer(workspaceRenderer);
    }
    parentTag.getMap().getLayers().add(featureLayer);
  }

  else if(this.getType().equalsIgnoreCase("image")) {
    // Follows the same pattern as shape: workspace first, then a layer with dataset, name,
    // visibility and coordinate system. Image layers take no densify or renderer.
    if(imageWorkspace != null){
      parentTag.getMap().addWorkspace(imageWorkspace);
    }
    else {
       return;
    }

    ImageLayer imageLayer = null;
    imageLayer = new ImageLayer(this.getLayerId(), null, null);
    if(this.getDataset() != null){
      imageLayer.setDataset(this.getDataset());
    }

    imageLayer.setVisible(true);
    if(this.getName() != null){
      imageLayer.setName(this.getName());
      if(debug){
        imageLayer.setName((this.getDataset()).getName());
      }
    }
    else {
      imageLayer.setName((this.getDataset()).getName());
    }

    if(this.getVisible() != null){
      if(this.getVisible().equalsIgnoreCase("true")){
        imageLayer.setVisible(true);
      if(debug){
        imageLayer.setVisible(false);
      }
      }
      else {
        imageLayer.setVisible(false);
      }
    }

    if(this.getCoordSys() != null){
        imageLayer.setCoordSys(coordSys);
    }

    parentTag.getMap().getLayers().add(imageLayer);
  }


  else if(this.getType().equalsIgnoreCase("sde")) {
    // sde layers are feature layers like shape layers and take a renderer, but no coordinate
    // system or densify.
    if(sdeWorkspace != null){
      parentTag.getMap().addWorkspace(sdeWorkspace);
    }
    else {
       return;
    }

    FeatureLayer featureLayer = new FeatureLayer(this.getLayerId(), null, null);
    if(this.getDataset() != null){
      featureLayer.setDataset(this.getDataset());
    }
    featureLayer.setVisible(true);
    if(this.getName() != null){
      featureLayer.setName(this.name);
      if(debug){
        featureLayer.setName((this.getDataset()).getName());
      }
    }
    else {
      featureLayer.setName((this.getDataset()).getName());
    }

    if(this.getVisible() != null){
      if(this.getVisible().equalsIgnoreCase("true")){
        featureLayer.setVisible(true);
      if(debug){
        featureLayer.setVisible(false);
      }
      } else {
        featureLayer.setVisible(false);
      }
    }
    if(workspaceRenderer != null){
      featureLayer.setRenderer(workspaceRenderer);
    }

    parentTag.getMap().getLayers().add(featureLayer);
  }

}

/**
 * Creates the acetate layer, if there is one, before the body is included.
 */
public int doStartTag() throws JspException {
  otherDoStartTagOperations();
  return TagSupport.EVAL_BODY_INCLUDE;
}

public int doEndTag() throws JspException {
  otherDoEndTagOperations();
  return EVAL_PAGE;
}

/**
 * Clears all fields, including the created acetate layer, so a reused instance starts empty.
 */
public void release() {
  super.release();
  this.layerId = null;
  this.type = null;
  this.name = null;
  this.featureClass = null;
  this.visible = null;
  this.imageWorkspace = null;
  this.sdeWorkspace = null;
  this.shapeWorkspace = null;
  this.workspaceRenderer = null;
  this.dataset = null;
  this.acetateLayer = null;
  this.coordSys = null;
  this.densify = null;
}

}
