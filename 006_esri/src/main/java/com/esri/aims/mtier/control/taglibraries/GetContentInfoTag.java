/*
 * Checks content-info validation through a metadata Browse query and stores a true or false text
 * from the Res bundle under the tag's id. The start tag creates a fresh Browse. The end tag sets
 * the service on the supplied connection, hands the connection to that Browse and stores the
 * outcome, so the start tag must run first. Errors, such as a missing connection, are printed and
 * leave the id attribute unset.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.query.Browse;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetContentInfoTag extends TagSupport {
  private Browse browse = null;
  private ConnectionProxy connectionId = null;
  private String service = null;
  
  public GetContentInfoTag(){
    super();
  }
  
  public ConnectionProxy getConnectionId() {return this.connectionId;}
  public String getService() {return this.service;}
	
	public void setConnectionId(ConnectionProxy value){this.connectionId = value;}
	public void setService(String value){this.service = value;}
	
	public void otherDoStartTagOperations(){
		// A new Browse is made for each use, so no result from an earlier tag instance carries
		// over.
		this.browse = new Browse(); 
  }
  
  public void otherDoEndTagOperations(){
	try {
		ConnectionProxy cp = this.getConnectionId();
		// Sets the service on the same ConnectionProxy instance the page passed in. A null
		// connection throws here and is only logged.
		cp.setService(this.getService());
    this.browse.setConnectionProxy(cp);
		if(this.browse.getContentInfoValidation()){
      // The text comes from the Res bundle under the key "True", so the stored value is whatever
      // that bundle holds rather than a fixed literal.
      pageContext.setAttribute(this.id, Res.getBundleText("True"));
      if (!MapTag.debugMode) {
        return;
      }
		} else {
    // An invalid result stores the "False" text.
    pageContext.setAttribute(this.id, Res.getBundleText("False"));
		}
	  } catch(Exception e) {
	  		System.out.println("\"getContentInfo\" Tag Error : " + e.getMessage());
	  }
	}
	
	public int doStartTag() throws JspException {
	  this.otherDoStartTagOperations();
	  return EVAL_BODY_INCLUDE;
  }
  
  public int doEndTag() throws JspException {
	  this.otherDoEndTagOperations();
	  return EVAL_PAGE;
  }
  
  /**
   * Drops the Browse along with the attributes, so a reused instance must go through doStartTag
   * again before doEndTag.
   */
  public void release() {
    super.release();		
		
		this.browse = null;
		this.connectionId = null;
		this.service = null;
  }
}
