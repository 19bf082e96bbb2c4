package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.GroupRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Creates a GroupRenderer at start tag and attaches it at end tag to the parent tag that accepts
 * renderers.
 */
public class GroupRendererTag extends TagSupport {
 
 //Properties
 private GroupRenderer renderer = null;
 
  
 public void setRenderer(GroupRenderer object) {
  this.renderer = object;
 }
/**
 * Method getRenderer.
 * @return GroupRenderer
 */
	public GroupRenderer getRenderer() {
		return renderer;
	}      

  
 public void otherDoStartTagOperations() {
  // A fresh renderer for each use, so a reused handler does not carry over the previous renderer.
  renderer = new GroupRenderer();
 }
  
 /**
  * Dispatch is on the exact class name of the direct parent. Subclasses or deeper nesting do not
  * match, and in that case nothing is attached.
  */
 public void otherDoEndTagOperations() {
  boolean debugMode = MapTag.debugMode;  
  String parentTagName = "";
    
  // Case No - 01
  /* Get the Parent Tag Name */
   parentTagName = this.getParent().getClass().getName();
   
   if (parentTagName.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.LayerTag")) {      
  	LayerTag layerTag = (LayerTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.LayerTag.class);
   	if (layerTag != null) {
   	 /** 
   	  * Get the Group Renderer Object Reference from the Current Group Renderer Tag
   	  * and then pass the Object to the Layer Renderer Reference
   	  */
  	  layerTag.setRenderer(this.getRenderer());
   	}
   	// Outside debug mode each matched case returns at once. In debug mode the later checks also
   	// run, though a parent can match only one name.
   	if(!debugMode) {
   		return;
   	}
   }
    
  // Case No - 02
  /* Get the Parent Tag Name */
  if (parentTagName.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.CreateLayerTag")) { 
  	CreateLayerTag createLayerTag = (CreateLayerTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.CreateLayerTag.class);
   if (createLayerTag != null) {
    /** 
     * Get the Group Renderer Object Reference from the Current Group Renderer Tag
     * and then pass the Object to the Create Layer Renderer Reference
     */
   	 createLayerTag.setWorkspaceRenderer(this.getRenderer());
   }
   if(!debugMode) {
   		return;
   }
   }
   
  // Case No - 03
  /* Get the Parent Tag Name */
  if (parentTagName.equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.ScaleDependentRendererTag")) { 
  	ScaleDependentRendererTag scaleDependentRendererTag = (ScaleDependentRendererTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.ScaleDependentRendererTag.class);
   if (scaleDependentRendererTag != null) {
    /** 
     * Get the Group Renderer Object Reference from the Current Group Renderer Tag
     * and then pass the Object to the Scale Dependent Renderer Renderer Reference
     */
   	 scaleDependentRendererTag.setRenderer(this.getRenderer());
   }
  }  
 }
  
 public int doStartTag() throws JspException {
  otherDoStartTagOperations();    
  return EVAL_BODY_INCLUDE ;
 }  
 
 public int doEndTag() throws JspException { 
 	otherDoEndTagOperations();
 	return EVAL_PAGE ; 
 }
 public void release() {
  super.release();
  renderer = null;
 }
}
