/*
 * Fetches one virtual server by name through a connection when the tag closes and stores it under
 * the tag's id. A status message can also be stored under the attribute named in error. With no
 * connection, or when the fetch fails, the VirtualServer built with the default constructor is
 * stored instead. The message then holds either the server's first error or the generic retrieval
 * text.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetVirtualServerTag extends TagSupport {
 
 //Properties
 private ConnectionProxy connectionId = null;
 private String name = null;
 private String error = null;
 
 public ConnectionProxy getConnectionId() {
 	return this.connectionId;
 }
 
 public void setConnectionId(ConnectionProxy connectionId) {
 	this.connectionId = connectionId;
 }
 
 public String getName() {
 	return this.name;
 }
 
 public void setName(String name) {
 	this.name = name;
 }
 
 public String getError() {
 	return this.error;
 }
 
 public void setError(String error) {
 	this.error = error;
 }

 public void otherDoEndTagOperations() {
	  
   ConnectionProxy connectionId = getConnectionId();
         
   // Define Variable
   String error_msg=Res.getBundleText("Success");
   // Fallback object stored when connectionId is null or getVirtualServer throws.
   VirtualServer virtualServer = new VirtualServer();
       
   if(connectionId!=null) {
    try {
	 	 virtualServer = VirtualServer.getVirtualServer(getName(),connectionId);
	} 
	catch (ErrorAndWarningException e) {
		// Only a server error without debug mode exposes the server's own message. Debug mode,
		// warnings-only exceptions and other exceptions all use the generic bundle text.
		if (e.hasErrors()) {
			error_msg=e.getErrorMessageAt(0);
			if(MapTag.debugMode) {
				error_msg=Res.getBundleText("ErrorRetrievingVirtualServer");
			}	
		} else {
		   	error_msg=Res.getBundleText("ErrorRetrievingVirtualServer");
		}
	} catch (Exception e) {
     error_msg=Res.getBundleText("ErrorRetrievingVirtualServer");
    }
   }
      
   // now we will set the Scope variable to the result object!!
   pageContext.setAttribute(id,virtualServer);
   // The value of error names the page attribute to write, so the message is stored only when that
   // name was supplied.
   if (getError() != null) {
	   pageContext.setAttribute(error,error_msg);
   }
   
  }
  
 
 public int doStartTag() throws JspException {
	return EVAL_BODY_INCLUDE ;  
 }
  
  
  /**
   * The fetch runs after the body has been processed, so the attribute is set once the tag closes.
   */
  public int doEndTag() throws JspException { 
	otherDoEndTagOperations();  
	return EVAL_PAGE ; 
 }
 
 public void release() {
   super.release();
   connectionId = null;
   name = null;
   error = null;
 }
}
