/*
 * Reads one named property (description, ID, label, type or width) of the current input of the
 * nearest enclosing IterateAddressMatchInputsTag. It stores that property as a page attribute
 * under this tag's id when the start tag is processed. The attribute name is matched ignoring
 * case, and an unrecognised name stores an empty string. Any failure, including use outside that
 * parent, is only printed to standard output and leaves no page attribute set.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

//provides attributes of the current input of the enclosing iterateAddressMatchInputsTag
public class GetInputAttributeTag extends TagSupport {

	/**
	 * Name of the input property to read; it must be set, because a null name makes the first
	 * comparison throw and the catch only logs it.
	 */
	private String attribute = null;	
	
	public String getAttribute() {
		return attribute;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	
	public void otherDoStartTagOperations() {
		try {
			String result = "";
			//get the closest Ancestor which is iterateAddressMatchInputsTag
			IterateAddressMatchInputsTag parentTag = (IterateAddressMatchInputsTag)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.IterateAddressMatchInputsTag.class);
			//iterateAddressMatchInputsTag can not be null
			if(parentTag != null) {
				//get the requested attribute of the currently active input
				if (getAttribute().equalsIgnoreCase("DESCRIPTION")) {
					result = parentTag.getInputs().getDescription();
				}
				if (getAttribute().equalsIgnoreCase("ID")) {
					result = parentTag.getInputs().getID();
				}				
				if (getAttribute().equalsIgnoreCase("LABEL")) {
					result = parentTag.getInputs().getLabel();
				}				
				if (getAttribute().equalsIgnoreCase("TYPE")) {
					result = parentTag.getInputs().getType();
				}				
				if (getAttribute().equalsIgnoreCase("WIDTH")) {
					result = parentTag.getInputs().getWidth();
				}
				pageContext.setAttribute(id, result);
			}else {
				throw new Exception("\"getInputAttributeTag\" should be nested in \"iterateAddressMatchInputsTag\"");
			}
		}catch (Exception e) {
			System.out.println("\"getInputAttribute\" Tag Error: " + e.getMessage());
		}		
	}
	
	
    public int doStartTag() throws JspException { 
		otherDoStartTagOperations();
        // The body is evaluated after the value has been stored, so nested content can already
        // read it.
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }    
    
    public void release() {
        super.release();
        attribute = null;
    }
    
}
