/*
 * Builds a GradientFillSymbol from the tag's string attributes when the tag closes. It hands the
 * symbol to each enclosing tag that takes one: polygon, display-features, simple renderer, exact,
 * range and other. Target-layer and buffer tags receive it only when they are the direct parent.
 * Unset attributes leave the symbol's defaults untouched. Each ancestor check is independent, so a
 * symbol nested under several of these tags is given to every one of them.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GradientFillSymbolTag extends TagSupport {

 //Properties
 private String transparency = null;
 private String antialiasing = null;
 private String overlap = null;
 private String type = null;
 private String startColor = null;
 private String finishColor = null;
  
   
 public void setAntialiasing(String antialiasing) {
 	this.antialiasing = antialiasing;
 }
 
 public String getAntialiasing(){
 	return this.antialiasing;
 }
    
 public void setTransparency(String transparency) {
  this.transparency = transparency;
 }
 
 public String getTransparency(){
  return this.transparency;
 }
    
 public void setOverlap(String overlap) {
  this.overlap = overlap;
 }
    
 public String getOverlap(){
  return this.overlap;
 }  
    
 public void setType(String type) {
  this.type = type;
 }
    
 public String getType() {
  return this.type;
 }
  
 public void setStartColor(String startcolor) {
  startColor = startcolor;
 }
    
 public String getStartColor() {
  return startColor;
 }
    
 public void setFinishColor(String finishcolor) {
  finishColor = finishcolor;
 }
    
 public String getFinishColor() {
  return this.finishColor;
 }    

  public void otherDoEndTagOperations() {
    
  boolean debugMode = MapTag.debugMode;  
    
  GradientFillSymbol gradientFillSymbol = new GradientFillSymbol();
  // Only the exact lowercase "true" turns antialiasing on. Any other non-null value, such as
  // "TRUE", turns it off, and null leaves the default. MapTag.debugMode forces it off even when
  // the value is "true".
  if(getAntialiasing() != null) {      
   if (getAntialiasing().equals("true")) {
    	gradientFillSymbol.setAntialiasing(true);
    	if(debugMode) {
    			gradientFillSymbol.setAntialiasing(false);
    	}    
   } else {
   		gradientFillSymbol.setAntialiasing(false);
   }
  }
    
   // Same rule as antialiasing: exact "true" enables overlap unless debug mode is on, other values
   // disable it, and null leaves the default.
   if(getOverlap() != null) {      
   if (getOverlap().equals("true")) {
    	gradientFillSymbol.setOverlap(true);
    	if(debugMode) {
    			gradientFillSymbol.setOverlap(false);
    	}
   } else {
   		gradientFillSymbol.setOverlap(false);
   }
  }
    
  if(getTransparency() != null){
   // The attribute text goes through DoubleConversion.stringToDouble before it reaches the symbol.
   gradientFillSymbol.setTransparency(com.esri.aims.mtier.model.util.DoubleConversion.stringToDouble(getTransparency()));
  }
  
  if(getType()!=null){
   gradientFillSymbol.setFillType(getType());
  }
    
  if(getStartColor()!=null){
   gradientFillSymbol.setStartColor(getStartColor());
  }
    
  if(getFinishColor()!=null){
   gradientFillSymbol.setFinishColor(getFinishColor());
  }
    
  /* Get the Polygon Tag Reference from the current Tag */
  PolygonTag polygonTag = (PolygonTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.PolygonTag.class);
  if ( polygonTag != null ) { polygonTag.getPolygonObject().setSymbol(gradientFillSymbol); }
  
  
  /* Get the Display Features Tag Reference from the current Tag */
  DisplayFeaturesTag displayFeaturesTag = (com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag.class);
  // The nearest DisplayFeaturesTag at any depth receives the symbol.
  if(displayFeaturesTag != null) { displayFeaturesTag.setSymbolObject(gradientFillSymbol); }
    
  /* Get the Simple Renderer Tag Reference from the current Tag */
  SimpleRendererTag simpleRendererTag = (SimpleRendererTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.SimpleRendererTag.class);
   // The nearest SimpleRendererTag at any depth receives the symbol.
   if ( simpleRendererTag != null ) { simpleRendererTag.getSimpleRenderer().setSymbol(gradientFillSymbol); }
    
  /* Get the Exact Tag Reference from the current Tag */
  ExactTag exactTag = (ExactTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.ExactTag.class);
  if ( exactTag != null ) { exactTag.setSymbol(gradientFillSymbol); }
    
  /* Get the Range Tag Reference from the current Tag */
  RangeTag rangeTag = (RangeTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.RangeTag.class);
   if ( rangeTag != null ) { rangeTag.setSymbol(gradientFillSymbol); }
    
  /* Get the Other Tag Reference from the current Tag */
  OtherTag otherTag = (OtherTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.OtherTag.class);
  if ( otherTag != null ) { otherTag.setSymbol(gradientFillSymbol); }
    
  /* Get the TargetLayerTag Tag Reference from the current Tag */
  TargetLayerTag targetLayerTag = (TargetLayerTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.TargetLayerTag.class);
  // Two conditions apply: a TargetLayerTag must be an ancestor, and the direct parent's class name
  // must match. So a symbol placed deeper, inside another tag under the target layer, is not used
  // as its buffer selection symbol.
  if ( targetLayerTag != null  && this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.TargetLayerTag")) { 
   targetLayerTag.setBufferSelectionSymbol(gradientFillSymbol); 
  }
    
  /* Get the BufferTag Tag Reference from the current Tag */
  BufferTag bufferTag = (BufferTag)this.findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.BufferTag.class);
   // Same direct-parent requirement as the target-layer case, applied to BufferTag.
   if ( bufferTag != null && this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag")) { 
   bufferTag.setBufferSelectionSymbol(gradientFillSymbol); 
  }
    
 }  



 
 public int doStartTag() throws JspException {
  return EVAL_BODY_INCLUDE ;
 }  
  
 /**
  * The symbol is built after the body has run, once all attributes are set, and then pushed up to
  * the enclosing tags.
  */
 public int doEndTag() throws JspException { 
 	otherDoEndTagOperations();  
 	return EVAL_PAGE ; 
 }
  
 /**
  * Clears every attribute so a pooled instance does not carry values into its next use.
  */
 public void release() {
  super.release();
  transparency = null;
  antialiasing = null;
  overlap = null;
  type = null;
  startColor = null;
  finishColor = null;
 }
}
