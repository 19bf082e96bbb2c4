/*
 * Sets a site user name and password through a connection at the end tag, then stores an outcome
 * message in the page attribute named by the error attribute. The message starts as the bundle's
 * "Success" text and is replaced by error text if setSiteUser throws. With no connection, nothing
 * is called and no attribute is set.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.admin.Site;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class SiteUserTag extends TagSupport {
	private com.esri.aims.mtier.io.ConnectionProxy connectionId = null;
	private String newUser = null;
	private String newPassword = null;
	private String error=null;

	public com.esri.aims.mtier.io.ConnectionProxy getConnectionId(){ return this.connectionId; }
	public void setConnectionId(com.esri.aims.mtier.io.ConnectionProxy connectionId) { this.connectionId = connectionId; }
	public void setNewUser(String newUser) { this.newUser = newUser; }
	public String getNewUser() { return this.newUser; }
	public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
	public String getNewPassword() { return this.newPassword; }

	public String getError() { return this.error; }
	public void setError(String error) { this.error = error; }

	public void otherDoEndTagOperations()
	  {
  		String errorMsg=Res.getBundleText("Success");
  	
  		com.esri.aims.mtier.io.ConnectionProxy connectionProxy = this.getConnectionId();
  		if(connectionProxy!=null)
  			{
  			  Site site;
  			  site = new Site();
  			try
  			{
  			  site.setSiteUser(getNewUser(), getNewPassword(), connectionProxy);
  			}
  			catch (com.esri.aims.mtier.model.axl.ErrorAndWarningException eawe)
  			{
  				// When the exception carries server errors, the first one's message is used. In
  				// debug mode a server message M becomes "<ErrorSettingUser text>: M". A failure
  				// with no errors, or any other exception, gives the plain ErrorSettingUser text.
  				if (eawe.hasErrors())
  				{
					errorMsg=eawe.getErrorMessageAt(0);
  					// In debug mode the generic bundle message is put before the server's first error
  					// text.
  					if(MapTag.debugMode) 
  					errorMsg=Res.getBundleText("ErrorSettingUser") + ": " + errorMsg;
  				}
  				else
  				{
  					errorMsg=Res.getBundleText("ErrorSettingUser");
  				}     
  			}
  			catch (Exception e)
  			{
  				errorMsg=Res.getBundleText("ErrorSettingUser");
  			}
  		  
  			// setAttribute without a scope stores the message in page scope, under the name the
  			// TEI declared, so the page can read it after the tag.
  			pageContext.setAttribute(this.error, errorMsg); 
        }
	  }//end Operations
	  
	  /**
	   * Method will perform doSTartTag Operation in tag.
	   * @return  int.
	   * @throws  JspException.
	   */
	  public int doStartTag() throws JspException {
		return Tag.EVAL_BODY_INCLUDE;
	  }
  
	  /**
	   * Method will perform doEndTag Operation in tag.
	   * @return  int.
	   * @throws  JspException.
	   */
	  public int doEndTag() throws JspException {
	  otherDoEndTagOperations();
		return Tag.EVAL_PAGE;
	  }
  
	  /**
	   * Method will perform release Operation in tag.
	   */
	  public void release() {
		super.release();
		this.connectionId = null;
		this.newUser = null;
		this.newPassword = null;
		this.error = null;
	  }
}
