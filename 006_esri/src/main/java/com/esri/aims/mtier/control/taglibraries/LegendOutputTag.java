package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.output.LegendOutput;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

// "legendOutput" tag handler class 
// This class process all the methods used by the "legendOutput" tag at the time of parsing.
public class LegendOutputTag extends TagSupport {
	  
//	  Define and initialize the variables
	  private String type = null;
	  private String legendName = null;
	  private String legendBaseURL = null;
	  private String legendPath = null;
	  private String legendURL = null;
	  
//	 Function to return the type
	  public String getType()
	  {
		    return type;
	  }

//	 Function to set the type
	  public void setType(String value)
	  {
		    type = value;
	  }
	  
//	 Function to return the legend name
	  public String getLegendName(){
		    return legendName;
	  }
		 
//	 Function to set the legend name
	  public  void setLegendName(String value){
		    legendName = value;
	  }

//	 Function to return the legend base url
	  public  String getLegendBaseURL(){
		    return legendBaseURL;
	  }
	  
//	 Function to set the legend base url
	  public  void setLegendBaseURL(String value){
		    legendBaseURL = value;
	  }

//	 Function to return the legend path
	  public String getLegendPath(){
		    return legendPath;
	  }
	  
//	 Function to set the legend path
	  public  void setLegendPath(String value){
		  	legendPath = value;
	  }

//	 Function to return the legend url
	  public  String getLegendURL(){
		    return legendURL;
	  }
	  
//	 Function to set the legend url
	  public  void setLegendURL(String value){
		  	legendURL = value;
	  }

//	 Function to handle other end operations
	  public void otherDoEndTagOperations()
	  {
		    // Unlike the layout tag, any enclosing map tag is accepted, not only a direct parent,
		    // and no error is reported when none exists.
		    MapTag mt = (MapTag) TagSupport.findAncestorWithClass( this, MapTag.class);
		    // Check for the MapTag as parent object
		    if( mt != null)
		    {
		    	// Get the legend output object
		    	LegendOutput lo = ((mt.getMap()).getLegend()).getLegendOutput();
		    	   
		    	// Check for the null value for the type
		    	if(getType() != null)
				     lo.setFileType(getType());
		    	 
		    	// Check for the null value for the legend name
		    	if(getLegendName() != null)
				     lo.setLegendName(getLegendName());
		    	 
		    	// Check for the null value for the base url
		    	if(getLegendBaseURL()!=null)
				     lo.setLegendBaseURL(getLegendBaseURL());
		    	 
		    	// Check for the null value for the path
		    	if(getLegendPath()!=null)
				     lo.setLegendPath(getLegendPath());
		    	 
		    	// Check for the null value for the legend url
		    	if(getLegendURL()!=null)
				     lo.setLegendURL(getLegendURL());
	    	}
	  }
	
	  
//	 Function to handle the start of the tag
	   public int doStartTag() throws JspException {
				return EVAL_BODY_INCLUDE;
		}

	   
//	 Function to handle the end of the tag
	   public int doEndTag() throws JspException{
		   otherDoEndTagOperations();
		   return EVAL_PAGE;
	   }
	 
//	 Function to release all the resources obtained by the tag handler
	    public void release() {
	    	super.release();
	    	type = null;
	    	legendName = null;
	    	legendBaseURL = null;
	    	legendPath = null;
	    	legendURL = null;
	    }
	}
