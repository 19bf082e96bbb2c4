/*
 * Looks up one startup property by name through a connection and publishes its value as a page
 * attribute named by the tag's id. It can also publish a status message under the attribute name
 * given in error. The lookup runs in doStartTag, so the value is already set when the body is
 * evaluated. Without a connection no lookup happens: the value stays the empty string and the
 * message stays the Success text.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.Site;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetStartupParameterTag extends TagSupport {
 
 //Properties
 private String parameter = null;	
 private String error = null;
 /**
  * When this is null, otherDoStartTagOperations skips the server call entirely but still writes
  * both page attributes.
  */
 private ConnectionProxy connectionId = null;
 
 // getParameter
 public String getParameter() {
 	return parameter;
 }
 
 public void setParameter(String parameter) {
 	this.parameter = parameter;
 }	
 
 // getConnectionId  
 public ConnectionProxy getConnectionId() {
 	return this.connectionId;
 }
 
 public void setConnectionId(ConnectionProxy connectionId) {
 	this.connectionId = connectionId;
 }	
 
 // getError 
 public String getError() {
 	return this.error;
 }
 
 public void setError(String error) {
 	this.error = error;
 }
 
 public void otherDoStartTagOperations() {  
  boolean debugMode = MapTag.debugMode;
  
  ConnectionProxy connectionId = getConnectionId();
         
  Site site = new Site();
  
  String error_msg=Res.getBundleText("Success");
  
  // Stays empty when no property key matches the parameter or the lookup fails, so the id
  // attribute is always a String.
  String parameterValue = "";
  
  Properties properties = null;
  
  if(connectionId!=null) {  
    try {
      properties = site.getStartupProperties(connectionId);
      
      Enumeration elements = properties.keys();		 
      String key = null;
      while(elements.hasMoreElements()) {

    	  key = elements.nextElement().toString();
    		
   	 	  // Keys are compared ignoring case and the loop does not stop at a match. If the
   	 	  // properties hold both "Port" and "PORT", whichever the enumeration returns last
   	 	  // supplies the value.
   	 	  if(key.equalsIgnoreCase(getParameter())) {	
   		  	parameterValue = properties.get(key).toString();	
   	 	  }
      } 
    } 	
    catch (ErrorAndWarningException e) {
    	// When the exception carries errors, the first server message is kept, unless
    	// MapTag.debugMode replaces it with the generic bundle text. Warnings only, or any other
    	// exception, give the generic text.
    	if (e.hasErrors()) {
    		error_msg=e.getErrorMessageAt(0);
			if(debugMode) {
				error_msg=Res.getBundleText("ErrorRetrievingStartup");
			}	
    	} else {
	        error_msg=Res.getBundleText("ErrorRetrievingStartup");
    	}
    } catch (Exception e) {
      error_msg=Res.getBundleText("ErrorRetrievingStartup");
    }
  }	
  // Written on every path, including failures, so pages can rely on the attribute existing after
  // the start tag.
  pageContext.setAttribute(id,parameterValue);
  // The error attribute holds the name of the page attribute to write, so the message is published
  // only when that name was supplied.
  if (getError() != null) {	     pageContext.setAttribute(error,error_msg);
  }
 }
  
 
 public int doStartTag() throws JspException {
 	otherDoStartTagOperations();
 	return EVAL_BODY_INCLUDE;
 }	  
	  
 public int doEndTag() throws JspException { 
 	return EVAL_PAGE ; 
 }
	  
 public void release() {
 	super.release();
		
 	parameter = null;	
	error = null;
 	connectionId = null;
	}
}
