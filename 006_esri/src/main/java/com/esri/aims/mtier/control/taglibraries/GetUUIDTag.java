/*
 * Fetches identifiers from the UUID model through a connection when the tag closes, and stores the
 * returned Vector under the tag's id. Before asking, it points the shared connection at the
 * requested service. Any exception is printed to standard output and leaves the id attribute
 * unset.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.publish.UUID;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetUUIDTag extends TagSupport {
 
 //Properties
private ConnectionProxy connectionId = null;
private String service = null;
/**
 * Passed through to UUID.getUUID as a string, or as null when the attribute was omitted.
 */
private String count = null;

 
  public ConnectionProxy getConnectionId() {
  return this.connectionId;
  }
  public String getService() {
  return this.service;
  }
  public String getCount() {
  return this.count;
  }
  
  public void setConnectionId(ConnectionProxy value) {
  connectionId = value;
  }
  public void setService(String value) {
  service = value;
  }
  public void setCount(String value) {
  count = value;
  }
    
    
  
 public void otherDoEndTagOperations() { 
  try {
  Vector output = new Vector();
  UUID u = new UUID();
  // This changes the service on the connection object the page supplied, so later users of that
  // connection see the new service. A null connection throws here and lands in the catch below.
  getConnectionId().setService(getService());
  if(count != null) {
   output = u.getUUID(getConnectionId(),count);	   
  }
  else {
   	  output = u.getUUID(getConnectionId(),null);
  }
   
  // Reached only when the fetch succeeded, which is why failures leave no page attribute at all.
  pageContext.setAttribute(id,output);
  }
  catch(Exception e) {
  System.out.println("\"getUUID\" Tag Error : "+e.getMessage());
  }
 }
 
 
  
 public int doStartTag() throws JspException {
  return EVAL_BODY_INCLUDE ;
 }  
  
 public int doEndTag() throws JspException { 
  otherDoEndTagOperations();
  return EVAL_PAGE ;
 }
  
 public void release() {
  super.release();
  service = null;
  connectionId = null;
  count= null;
 }
}
