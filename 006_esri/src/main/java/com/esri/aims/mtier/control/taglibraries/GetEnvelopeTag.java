/*
 * Publishes the four bounds of an envelope as strings, under page attribute names given by the
 * minx, miny, maxx and maxy attributes. At the end tag, the envelope comes from the Map in
 * serviceId when one is set. Otherwise it comes from the directly enclosing MapTag's map or
 * LayerTag's layer object. Any failure writes empty strings to all four names and prints the
 * error.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetEnvelopeTag extends TagSupport {
  
  /**
   * An explicit map takes priority over the enclosing tags when it is set.
   */
  private Map serviceId = null;
 
  private String minx = null;
  private String miny = null;
  private String maxx = null;
  private String maxy = null;
  
  
  public GetEnvelopeTag() {
        super();
    }
	
	public Map getServiceId()
	{
		return this.serviceId;
	}
  public String getMinx()
	{
		return this.minx;
	}
	public String getMiny()
	{
		return this.miny;
	}
  public String getMaxx()
	{
		return this.maxx;
	}
	public String getMaxy()
	{
		return this.maxy;
	}
	
	public void setServiceId(Map value)
	{
		this.serviceId = value;
	}
  public void setMinx(String minx){
		this.minx = minx;
	}
  public void setMiny(String miny){
		this.miny = miny;
  }
  public void setMaxx(String maxx){
		this.maxx = maxx;
	}
  public void setMaxy(String maxy){
		this.maxy = maxy;
  }
  
  /**
   * The parent checks compare the exact class name of getParent(), so an ancestor alone is not
   * enough. The map or layer tag must be the immediate parent, and a subclass of either would not
   * match.
   */
  public void otherDoEndTagOperations() {
      try {  
      	Envelope env = null;
      	if (this.getServiceId()!=null) {
      	  env = this.getServiceId().getEnvelope();
      	} else {
        	MapTag mapTag = (MapTag)findAncestorWithClass(this, MapTag.class);
        	LayerTag layerTag = (LayerTag)findAncestorWithClass(this, LayerTag.class);
        	if ((mapTag != null)&&(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.MapTag"))) {
            env = mapTag.getMap().getEnvelope();
        	} else if ((layerTag != null)&&(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.LayerTag"))) {
        	  // Acetate layers are rejected with an exception, so the catch publishes empty
        	  // bounds.
        	  if (layerTag.getLayerObject() instanceof AcetateLayer) {
        	    env = new Envelope();
        	    throw new Exception("Acetate Layer do not have an envelope");
        	  } else if(layerTag.getLayerObject() instanceof FeatureLayer) {
        	    env = ((FeatureLayer)layerTag.getLayerObject()).getEnvelope();
        	  } else if(layerTag.getLayerObject() instanceof ImageLayer) {
        	    env = ((ImageLayer)layerTag.getLayerObject()).getEnvelope();
        	  }
        	} else {
        	   throw new Exception("Either pass the map object from mapService tag or parent tag should be map or layer tag");
        	 }
      	}
      	// Each bound is converted with DoubleConversion.doubleToString. A layer of any other type
      	// leaves env null, which throws here and ends in the catch.
      	pageContext.setAttribute(this.getMaxx(), DoubleConversion.doubleToString(env.getMaxX()));
      	pageContext.setAttribute(this.getMaxy(), DoubleConversion.doubleToString(env.getMaxY()));
      	pageContext.setAttribute(this.getMinx(), DoubleConversion.doubleToString(env.getMinX()));
      	pageContext.setAttribute(this.getMiny(), DoubleConversion.doubleToString(env.getMinY()));
        
    	} catch(Exception e) {
    	  // Every bound is reset to an empty string, including any that were already written above
    	  // before the failure.
    	  pageContext.setAttribute(this.getMaxx(), "");
    		pageContext.setAttribute(this.getMaxy(), "");
    		pageContext.setAttribute(this.getMinx(), "");
    		pageContext.setAttribute(this.getMiny(), "");
       	System.out.println("\"getEnvelope\" Tag Error: " + e.getMessage());
    }	
  }
  
  public int doStartTag() throws JspException {
    return EVAL_BODY_INCLUDE;
  }
  
  /**
   * The work waits for the end tag, after the body has run.
   */
  public int doEndTag() throws JspException {
    otherDoEndTagOperations();
    return EVAL_PAGE;
  }
	
 
  public void release() {
    super.release();
 
	  this.serviceId = null;		
	  this.minx = null;		
	  this.miny = null;		
	  this.maxx = null;		
	  this.maxy = null;		

	  
  }
}
