/*
 * Fetches the collection of virtual servers through a connection when the tag closes and stores it
 * under the tag's id. A status message can also be stored under the attribute named in error. With
 * no connection, or when the fetch fails, the collection built with the default constructor is
 * stored instead. The message gets the Success, server error or generic retrieval text.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.VirtualServerCollection;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetVirtualServersTag extends TagSupport {
 
 //Properties
 private ConnectionProxy connectionId = null;
 private String error = null;
  
  
 public ConnectionProxy getConnectionId() {
 	return this.connectionId;
 }
 
 public void setConnectionId(ConnectionProxy connectionId) {
 	this.connectionId = connectionId;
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
  // Fallback collection stored when connectionId is null or the fetch throws.
  VirtualServerCollection virtualServers = new VirtualServerCollection();
     
  if(connectionId!=null) {
  	try {
   		virtualServers = VirtualServerCollection.getVirtualServers(connectionId);
   	} catch (ErrorAndWarningException e) {
		// The server's first error text is used only when errors exist and debug mode is off.
		// Every other failure gets the generic bundle text.
		if (e.hasErrors()) {
			error_msg=e.getErrorMessageAt(0);
			if(MapTag.debugMode) {
				error_msg=Res.getBundleText("ErrorRetrievingVirtualServers");
			}	
		} else {
		   	error_msg=Res.getBundleText("ErrorRetrievingVirtualServers");
		}
	} catch (Exception e) {
		error_msg=Res.getBundleText("ErrorRetrievingVirtualServers");
	}
 }
     
 // now we will set the Scope variable to the result object!!
 pageContext.setAttribute(id,virtualServers);
 // Written only when the page supplied a name for the error variable.
 if (getError() != null) {
	 pageContext.setAttribute(error,error_msg);
 }
 
}	
  
  public int doStartTag() throws JspException {
  return EVAL_BODY_INCLUDE;
 }	  
 
 /**
  * The work happens after the body, so the attribute is set once the tag closes.
  */
 public int doEndTag() throws JspException { 
 	otherDoEndTagOperations();
  	return EVAL_PAGE; 
 }
 
 public void release() {
  super.release();

  connectionId = null;		
  error = null;
 }
}
