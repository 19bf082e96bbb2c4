/*
 * Publishes one attribute of the container currently being visited by an enclosing
 * IterateContainersForServerTag. At the start tag it takes the container name and server from that
 * ancestor. It resolves NAME directly and resolves RUNNING_THREADS or INSTANCES_ALLOWED through
 * Server.getContainerAttribute, storing the trimmed text under the tag's id. When both a
 * virtualServers name and a connection are given, it also stores the virtual servers filtered by
 * usesContainer for this container. Without the ancestor, the id attribute is set to an empty
 * string and an error is printed.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.Server;
import com.esri.aims.mtier.model.admin.VirtualServerCollection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetContainerAttributeTag extends TagSupport {
  private String attribute = null;
  private String virtualServers = null;
  /**
   * Type and version are passed to getContainerAttribute. Without a type, the two server-backed
   * attributes stay empty.
   */
  private String virtualServerType = null;
  /**
   * Defaults to an empty string, and release() restores that default rather than null.
   */
  private String virtualServerVersion = "";
  private ConnectionProxy connectionId = null;
  
  public String getAttribute() {return this.attribute;}
  public void setAttribute(String value) {this.attribute = value;}
  
  public String getVirtualServers() {return this.virtualServers;}
  public void setVirtualServers(String value) {this.virtualServers = value;}
  
  public String getVirtualServerType() {return this.virtualServerType;}
  public void setVirtualServerType(String value) {this.virtualServerType = value;}
  
  public String getVirtualServerVersion() {return this.virtualServerVersion;}
  public void setVirtualServerVersion(String value) {this.virtualServerVersion = value;}
  
  public ConnectionProxy getConnectionId() {return this.connectionId;}
  public void setConnectionId(ConnectionProxy value) {this.connectionId = value;}
	
	/**
	 * A null attribute throws at the first equalsIgnoreCase and is only logged. An unknown name
	 * such as "PORT" matches no branch and stores an empty string.
	 */
	public void otherDoStartTagOperations(){
	  boolean debugMode=MapTag.debugMode;
    try {
    		String attributevalue="";
        // findAncestorWithClass walks up the parent chain, so the iterator does not have to be the
        // direct parent.
        IterateContainersForServerTag iterateContainersForServerTag = (IterateContainersForServerTag)findAncestorWithClass(this,IterateContainersForServerTag.class);
        if (iterateContainersForServerTag != null) {
          String container = iterateContainersForServerTag.getContainer();
          if (this.getAttribute().equalsIgnoreCase("NAME")) {
          	attributevalue = container;
            if (!debugMode) {
	          		// Null is mapped to the empty string because trim() is called on the stored
	          		// value.
	          		if(attributevalue == null) attributevalue = ""; 
				          pageContext.setAttribute(this.id, attributevalue.trim()); 
				          if ((this.getVirtualServers() != null)&&(this.getConnectionId() != null)) {
					          ConnectionProxy cp = this.getConnectionId();
					          // Starts as an empty collection and is replaced by the list fetched
					          // through the connection, narrowed by usesContainer(container).
					          VirtualServerCollection vsc = new VirtualServerCollection();
					          if ((cp != null) && (cp instanceof ConnectionProxy)) {
						          vsc = VirtualServerCollection.getVirtualServers(cp).usesContainer(container);
					          }
					          pageContext.setAttribute(this.virtualServers, vsc); 
				          } 
				          return;
          	}
          } 
          if (this.getAttribute().equalsIgnoreCase("RUNNING_THREADS")) {
            Server server = iterateContainersForServerTag.getServer();
            if(this.getVirtualServerType() !=null && this.getVirtualServerType() !=null) {
            		// The RUNNING_THREADS branch passes selector 1, and INSTANCES_ALLOWED below
            		// passes 2.
            		attributevalue = server.getContainerAttribute(1,container,this.getVirtualServerType(),this.getVirtualServerVersion());
            }
            if (!debugMode) {
	          		if(attributevalue == null) attributevalue = ""; 
				          pageContext.setAttribute(this.id, attributevalue.trim()); 
				          if ((this.getVirtualServers() != null)&&(this.getConnectionId() != null)) {
					          ConnectionProxy cp = this.getConnectionId();
					          VirtualServerCollection vsc = new VirtualServerCollection();
					          if ((cp != null) && (cp instanceof ConnectionProxy)) {
						          vsc = VirtualServerCollection.getVirtualServers(cp).usesContainer(container);
					          }
					          pageContext.setAttribute(this.virtualServers, vsc); 
				          } 
				          return;
          	}
          }
          if (this.getAttribute().equalsIgnoreCase("INSTANCES_ALLOWED")) {
            Server server = iterateContainersForServerTag.getServer();
            if(this.getVirtualServerType() !=null && this.getVirtualServerType() !=null) {
            		attributevalue = server.getContainerAttribute(2,container,this.getVirtualServerType(),this.getVirtualServerVersion());
            }
          }
      		// Common store, reached by INSTANCES_ALLOWED, by unknown names, and in debug mode by
      		// the branches above.
      		if(attributevalue == null) attributevalue = ""; 
          pageContext.setAttribute(this.id, attributevalue.trim()); 
          if ((this.getVirtualServers() != null)&&(this.getConnectionId() != null)) {
          	ConnectionProxy cp = this.getConnectionId();
          	VirtualServerCollection vsc = new VirtualServerCollection();
          	if ((cp != null) && (cp instanceof ConnectionProxy)) {
          	  vsc = VirtualServerCollection.getVirtualServers(cp).usesContainer(container);
          	}
          	pageContext.setAttribute(this.virtualServers, vsc);
          }
          // Outside debug mode, the method ends here.
          if (!debugMode) {
            return;
          }
        }
        // Reached when no iterator encloses this tag. The exception is thrown only to reach the
        // shared logging in the catch.
        pageContext.setAttribute(this.id, ""); 
        throw new Exception("\"getContainerAttributeTag\" should be nested in \"iterateContainersForServerTag\"");
    }
    catch (Exception e) {
      System.out.println("\"getContainerAttribute\" Tag Error : " + e.getMessage());
    }
	}
	
	public int doStartTag() throws JspException {
		otherDoStartTagOperations();
    return EVAL_BODY_INCLUDE;
  }
  
  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }
  
  /**
   * Resets every field, putting the version back to the empty string it started with.
   */
  public void release() {
    super.release();		
		this.attribute = null;
		this.virtualServers = null;
		this.virtualServerType = null;
		this.virtualServerVersion = "";
		this.connectionId = null;
  }
}
