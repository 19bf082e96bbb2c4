/*
 * Applies settings to the layout of a DataFramesCollection and then asks the collection to
 * generate it. The setters only record values, and nothing happens until the end tag. There, the
 * numeric strings are parsed, each non-null field is copied into the collection's Layout object,
 * the object is stored back, the layout flag is turned on and generateLayout() is called. Any
 * failure is printed, and the remaining steps are skipped.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.arcmap.Layout;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.output.LayoutOutput;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetArcMapLayoutTag extends TagSupport {
  private DataFramesCollection dataframeCollection = null;
	private String autoresize=null;
	private Envelope envelope=null;
	private FeatureCoordSys featureCoordSys=null;
	private FilterCoordSys filterCoordSys=null;
	private LayoutOutput layoutOutput=null;
	/**
	 * Height, width and dpi are kept as strings and parsed with Long.parseLong only at the end
	 * tag. A value such as "600.5" throws NumberFormatException there.
	 */
	private String height=null;
	private String width=null;
	private String dpi= null;
  public GetArcMapLayoutTag() {
	  super();
	  }
	//getters
	public DataFramesCollection getDataframeCollection(){
		return this.dataframeCollection;
	}
	public String getAutoresize(){
		return this.autoresize;
	}
	public String getHeight(){
		return this.height;
	}
	public String getWidth(){
		return this.width;
	}
	public String getDpi(){
		return this.dpi;
	}
	//setters
	public void setDataframeCollection(DataFramesCollection value) {
		this.dataframeCollection=value;
	}
	public void setAutoresize(String value) {
		this.autoresize=value;
	}
	public void setHeight(String value) {
		this.height=value;
	}
	public void setWidth(String value) {
		this.width=value;
	}
	public void setDpi(String dpi) {
		this.dpi=dpi;
	}
	public void setEnvelope(Envelope value){
		this.envelope=value;
	}
	public void setFeatureCoordSys(FeatureCoordSys value){
		this.featureCoordSys=value;
	}
	public void setFilterCoordSys(FilterCoordSys value){
		this.filterCoordSys=value;
	}
	public void setLayoutOutput(LayoutOutput value){
		this.layoutOutput=value;
	}
	
	/**
	 * All steps share one try block, so order matters. A parse failure on dpi, height or width
	 * aborts before the envelope, coordinate systems, output, auto-resize flag and generateLayout
	 * are applied.
	 */
	public void otherDoEndTagOperations() {
	    try {			
		    // The Layout is taken from the collection, changed in place, and handed back below. A
		    // null collection or a null layout sends the method to the catch.
		    Layout layoutObject = this.getDataframeCollection().getLayoutObject();
		    if(this.getDpi()!=null) {
		      layoutObject.setDPI(Long.parseLong(this.getDpi()));
		    }
		    if(this.getHeight()!=null){
		      layoutObject.setImageHeight(Long.parseLong(this.getHeight()));
		    }
		    if(this.getWidth()!=null){
		      layoutObject.setImageWidth(Long.parseLong(this.getWidth()));
		    }
		    if(this.envelope!=null){
		      layoutObject.setLayoutEnvelope(this.envelope);
		    }
		    if(this.featureCoordSys!=null){
		      layoutObject.setFeatureCoordSys(this.featureCoordSys);
		    }
		    if(this.filterCoordSys!=null){
		      layoutObject.setFilterCoordSys(this.filterCoordSys);
		    }
		    if(this.layoutOutput!=null){
		      layoutObject.setLayoutOutput(this.layoutOutput);
		    }
			
      // Only the text "TRUE", in any case, turns auto-resize on. Any other value, such as "false",
      // leaves the collection's current setting as it was.
      if(this.getAutoresize()!=null) { 
		    if(this.getAutoresize().equalsIgnoreCase("TRUE")){
		      this.dataframeCollection.setAutoResize(true);
		    }
	    }
	    // The layout is stored back and the layout flag set before generateLayout(), which runs
	    // last.
	    this.dataframeCollection.setLayoutObject(layoutObject);
	    this.dataframeCollection.setLayout(true);
	    
	    this.dataframeCollection.generateLayout();	    	
	  }
		catch (Exception e) {
			System.out.println("\"getArcMapLayout\" Tag Error : " + e.getMessage());
		}
	}
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
  /**
   * Running the work at the end tag lets the tag body be evaluated first.
   */
  public int doEndTag() throws JspException {
  	otherDoEndTagOperations();
    return EVAL_PAGE;
  }
  public void release() {
    super.release();		
		this.dataframeCollection=null;
		this.autoresize=null;
		this.envelope=null;
		this.featureCoordSys=null;
		this.filterCoordSys=null;
		this.layoutOutput=null;
		this.height=null;
		this.width=null;
		this.dpi= null;
  }
  
}
