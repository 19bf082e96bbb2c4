/*
 * Reads one attribute of the virtual server held by the nearest enclosing
 * IterateVirtualServersTag. The value is stored, trimmed, as a String under the tag's id in
 * doStartTag, so the body can use it. The attribute name is matched against a fixed set ignoring
 * case, and an unrecognised name yields "". Without an enclosing iterator the id is set to "" and
 * a message goes to standard output.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.admin.VirtualServer;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetVirtualServerAttributeTag extends TagSupport {
 
 //Properties
 private String attribute = null;
 
 // getAttribute
 public String getAttribute() {
 	return this.attribute;
 }
 
 public void setAttribute(String attribute) {
  this.attribute = attribute;
 }
 
  
 public void otherDoStartTagOperations() {
        
  try {
  	
   String result = "";
      
   // findAncestorWithClass walks up the parent chain at any depth, not just the direct parent.
   IterateVirtualServersTag iterateVirtualServersTag = (IterateVirtualServersTag) TagSupport.findAncestorWithClass(this,com.esri.aims.mtier.control.taglibraries.IterateVirtualServersTag.class);
      
   if(iterateVirtualServersTag!=null) {
  	VirtualServer virtualServer = (VirtualServer) iterateVirtualServersTag.getVirtualServerObject();
   		
   	String virtualServerAttribute = "";
	  
   	// The checks are separate ifs rather than else-if, but the names differ, so at most one
   	// matches. A null attribute throws here; the catch prints it and the id stays unset.
   	if(getAttribute().equalsIgnoreCase("NAME")) {
    	virtualServerAttribute = virtualServer.getName();
   	}
   	if(getAttribute().equalsIgnoreCase("ACCESS")) {
    	virtualServerAttribute = virtualServer.getAccessString();
   	}
   	if(getAttribute().equalsIgnoreCase("DESCRIPTION")) {
    	virtualServerAttribute = virtualServer.getDescription();
   	}
   	if(getAttribute().equalsIgnoreCase("TYPE")) {
    	virtualServerAttribute = virtualServer.getType();
   	}
   	if(getAttribute().equalsIgnoreCase("VERSION")) {
    	virtualServerAttribute = virtualServer.getVersion();
   	}
   	   	
   	if(getAttribute().equalsIgnoreCase("CONTAINERSET")) {
   		
		// Containers are joined with commas, each written as name, space, thread count. For
		// example, containers A with 2 threads and B with 4 give "A 2,B 4". The separator starts
		// empty so there is no leading comma.
		Iterator containerSet = virtualServer.getContainerSet().iterator();			
		String container = "";
		String separator = "";
		while(containerSet.hasNext()) {
			container = containerSet.next().toString();
			virtualServerAttribute+=separator+container+" "+virtualServer.getThreadsForContainer(container);
			separator=",";
		}	
	}
  
   	if(getAttribute().equalsIgnoreCase("RECYCLE_FREQUENCY")) {
   			virtualServerAttribute=virtualServer.getRecyclingFrequency();
    }
	if(getAttribute().equalsIgnoreCase("RECYCLE_HOUR")) {
   			 virtualServerAttribute=virtualServer.getRecyclingHour();
	} 
	if(getAttribute().equalsIgnoreCase("RECYCLE_MINUTE")) { 
      	 virtualServerAttribute=virtualServer.getRecyclingMinute();	
    }
  
   	// Getters may return null. Replacing that with "" keeps the later trim() from throwing.
   	if(virtualServerAttribute==null) {
   		virtualServerAttribute="";	
   	}	 
     
   	// set the result
   	result=virtualServerAttribute;
    
   } else {
   	// Set before throwing so the variable is defined even though the exception is caught and only
   	// printed below.
   	pageContext.setAttribute(id,"");
   	throw new Exception("\"getVirtualServerAttribute\" Tag should be nested in \"iterateServices\" Tag");
   }
    
   // now we will set the Scope variable to the result object
   pageContext.setAttribute(id,result.trim());
   
  } 
  catch(Exception e) {
   System.out.println("\"getVirtualServerAttribute\" Tag Error: "+e.getMessage());
  }
 }
  
 
 public int doStartTag() throws JspException {
 	otherDoStartTagOperations();
 	return EVAL_BODY_INCLUDE ;
 }	
	  
 public int doEndTag() throws JspException { 
 	return EVAL_PAGE ; 
 }
 public void release() {
 	super.release();
 	attribute = null;
 }
}
