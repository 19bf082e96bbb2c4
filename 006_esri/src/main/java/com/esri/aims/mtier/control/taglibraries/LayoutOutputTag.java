package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.output.LayoutOutput;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

// "layoutOutput" tag handler class 
// This class process all the methods used by the "layoutOutput" tag at the time of parsing.
public class LayoutOutputTag extends TagSupport {
  
//	 Define and initialize variables
  private String baseURL = null;
  private String name = null;
  private String path = null;
  private String type = null;
  private String url = null;
	  
  
//	 Function to return base URL 
  public String getBaseURL()
  {
	    return baseURL;
  }

//	 Function to return the name
  public String getName()
  {
	    return name;
  }

//	 Function to return the path
  public String getPath()
  {
	    return path;
  }

//	 Function to return the type
  public String getType()
  {
	    return type;
  }
  
//	 Function to return the url
  public  String getUrl(){
	  return url;
  }

//	 Function to set the baseURL
  public  void setBaseURL(String value){
	  this.baseURL = value;
  }
	  
//	 Function to set the name
  public  void setName(String value){
	  this.name = value;
  }

//	 Function to set the path
  public  void setPath(String value){
	  this.path = value;
  }

//	 Function to set the type
  public  void setType(String value){
	  this.type = value;
  }
  
//	 Function to set the url
  public  void setUrl(String value){
	  this.url = value;
  }

//	 Function to handle other end operations
  public void otherDoEndTagOperations()
  {
		try
		{
			// The output settings are handed to the direct getArcMapLayout parent, which owns the
			// new LayoutOutput object.
			GetArcMapLayoutTag amt = (GetArcMapLayoutTag) TagSupport.findAncestorWithClass(this, GetArcMapLayoutTag.class);
			
			// An enclosing getArcMapLayout tag that is not the immediate parent is rejected, as a
			// deeper nesting fails the class-name check.
			if(amt != null && getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.GetArcMapLayoutTag"))
			{	
				// A fresh LayoutOutput is built per tag; attributes left unset keep that object's
				// defaults.
				LayoutOutput lo = new LayoutOutput();
				if(getBaseURL() != null)
					lo.setBaseURL(getBaseURL());
				
				if(getName() != null)
					lo.setName(getName());
				
				if(getPath() != null)
					lo.setPath(getPath());
				
				if(getType() != null)
					lo.setFileType(getType());
				
				if(getUrl() != null)
					lo.setOutputURL(getUrl());
				
				amt.setLayoutOutput(lo);
				return;
			}
			// Reached only when the tag is not directly inside getArcMapLayout; the message is
			// logged, not thrown.
			throw new Exception("\"layoutOutput\" tag should be nested inside \"getArcMapLayout\" tag");
				
		}
		catch(Exception e)
		{
			System.out.println("\"layoutOutput\" Tag Error : "+e.getMessage());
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
		baseURL = null;
		name = null;
		path = null;
		type = null;
		url = null;
	}
}
