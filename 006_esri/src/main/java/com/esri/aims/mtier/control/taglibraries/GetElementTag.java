/*
 * Looks up one entry of a supplied Hashtable by the value attribute and stores its string form
 * under the tag's id at the start tag. When the key is absent, it stores an empty string.
 */
package com.esri.aims.mtier.control.taglibraries;

import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetElementTag extends TagSupport {  
  private String value = null;
  private Hashtable loadedElements = null;
  public GetElementTag() {
	  super();
	  }
	
	//getters
	public String getValue(){return this.value;}
	public Hashtable getLoadedElements(){return this.loadedElements;}

	//setters
  public void setValue(String value){this.value = value;}
  public void setLoadedElements(Hashtable loadedElements){this.loadedElements = loadedElements;}
	
	public void otherDoStartTagOperations() {
	    try {
			// This local variable shadows the field; the lookup key still comes from getValue().
			String value="";
			// Hashtable rejects null keys, so a missing value attribute throws here, and so does a
			// null table. Both cases are only logged, and nothing is stored.
			if (loadedElements.get(this.getValue())!=null) {
			  value = loadedElements.get(this.getValue()).toString();
			}
		    pageContext.setAttribute(this.id, value);		
	    }
	    catch (Exception e) {
	      System.out.println("\"getElement\" Tag Error : " + e.getMessage());
	    }
	  }
	
	/**
	 * The lookup runs before the body, so the body can already read the variable.
	 */
	public int doStartTag() throws JspException {
		otherDoStartTagOperations();
		return EVAL_BODY_INCLUDE;
	}
    	public int doEndTag() throws JspException {
            return EVAL_PAGE;
        }
        public void release() {
            super.release();		
	        this.value = null;
	        this.loadedElements = null;
        }
    
}
