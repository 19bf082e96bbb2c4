/*
 * Wraps a renderer in a scale-dependent renderer with lower and upper bounds and attaches it to
 * the enclosing tags. doStartTag must run first because it creates the wrapper object. doEndTag
 * then reads it, copies in the bounds and the inner renderer, and passes it up. It is added to a
 * group renderer, set on a layer, and set as a create-layer workspace renderer, for whichever of
 * those ancestors exist.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.ScaleDependentRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ScaleDependentRendererTag extends TagSupport {
  private String lower = null;
  private String upper = null;
  /**
   * Held as a plain Object and passed unchanged, so this tag does not check what kind of renderer
   * it is.
   */
  private Object renderer = null;
  private ScaleDependentRenderer scaleDependentRenderer = null;

  /**
   * 
   * Empty Constructor
   */
  public ScaleDependentRendererTag() {
  }// ScaleDependentRendererTag

  /**
   * Getter and Setter methods for all attributes.
   */
  public void setLower(String lowerValue) {
    lower = lowerValue;
  }// setLower

  public String getLower() {
    return lower;
  }// getLower

  public void setUpper(String upperValue) {
    upper = upperValue;
  }// setUpper

  public String getUpper() {
    return upper;
  }// getUpper

  public void setRenderer(Object rendererObject) {
    renderer = rendererObject;
  }// setRenderer

  public Object getRenderer() {
    return renderer;
  }// getRenderer

  public void setScaleDependentRenderer(ScaleDependentRenderer scaledependentrenderer) {
    scaleDependentRenderer = scaledependentrenderer;
  }// setScaleDependentRenderer

  public ScaleDependentRenderer getScaleDependentRenderer() {
    return scaleDependentRenderer;
  }// getScaleDependentRenderer

  /**
   * This methods contains doStartTag operations. Creating Object of
   * ScaleDependentRenderer.
   */
  public void otherDoStartTagOperations() {
    // A new wrapper on each start tag; otherDoEndTagOperations dereferences it without a null
    // check, so it relies on this having run first unless setScaleDependentRenderer supplied one.
    scaleDependentRenderer = new ScaleDependentRenderer();
  }// otherDoStartTagOperations()

  /**
   * 
   * This methods contains doEndTag operations. It includes settupto
   * scaledependentrenderer object and set it in appropriate place.
   */
  public void otherDoEndTagOperations() {
    // Lower and upper are passed on as strings; a null attribute leaves that bound at the
    // wrapper's default.
    if (getLower() != null) {
      getScaleDependentRenderer().setLower(getLower());
    }
    if (getUpper() != null) {
      getScaleDependentRenderer().setUpper(getUpper());
    }
    if (getRenderer() != null) {
      getScaleDependentRenderer().setRenderer(getRenderer());
    }

    // All three ancestors are looked up independently, and each one found receives the same
    // wrapper instance; inside both a group renderer and a layer, the group gets it added and the
    // layer gets it set.
    GroupRendererTag groupRendererTag = (GroupRendererTag) findAncestorWithClass(this,
        com.esri.aims.mtier.control.taglibraries.GroupRendererTag.class);

    LayerTag layerTag = (LayerTag) findAncestorWithClass(this,
        com.esri.aims.mtier.control.taglibraries.LayerTag.class);

    CreateLayerTag createLayerTag = (CreateLayerTag) findAncestorWithClass(this,
        com.esri.aims.mtier.control.taglibraries.CreateLayerTag.class);

    if (createLayerTag != null) {
      createLayerTag.setWorkspaceRenderer(getScaleDependentRenderer());
    }
    if (groupRendererTag != null) {
      // The group renderer's own renderer gains this one as an extra entry, while the layer and
      // create-layer tags take it through a set call.
      groupRendererTag.getRenderer().addRenderer(getScaleDependentRenderer());
    }
    if (layerTag != null) {
      layerTag.setRenderer(getScaleDependentRenderer());
    }
  }// otherDoEndTagOperations()

  /**
   * 
   * Methods that are part of implementation of TagSupport
   */
  public int doStartTag() throws JspException {
    otherDoStartTagOperations();
    return (TagSupport.EVAL_BODY_INCLUDE);
  }// doStartTag

  public int doEndTag() throws JspException {
    otherDoEndTagOperations();
    return (TagSupport.EVAL_PAGE);
  }// doEndTag()

  /**
   * Clearing the wrapper means a reused instance must pass through doStartTag again before its end
   * tag.
   */
  public void release() {
    super.release();
    lower = null;
    upper = null;
    renderer = null;
    scaleDependentRenderer = null;
  }// release()
}// class
