package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.admin.Site;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Saves the site through the given connection and writes a result message into a page attribute
 * named by "error".
 */
public class SiteSaveTag extends TagSupport {
	private com.esri.aims.mtier.io.ConnectionProxy connectionId = null;
	private String error=null;

	public com.esri.aims.mtier.io.ConnectionProxy getConnectionId(){ return this.connectionId; }
	public void setConnectionId(com.esri.aims.mtier.io.ConnectionProxy connectionId) { this.connectionId = connectionId; }

	public String getError() { return this.error; }
	public void setError(String error) { this.error = error; }

	public void otherDoEndTagOperations()
	  {
  		// Starts as the success text and stays that way unless saving throws or save returns
  		// false.
  		String errorMsg=Res.getBundleText("Success");
  	
  		com.esri.aims.mtier.io.ConnectionProxy connectionProxy = this.getConnectionId();
  		// With no connection nothing is saved and no page attribute is set.
  		if(connectionProxy!=null)
  			{
  			  Site site;
  			  site = new Site();
  			  boolean saved;
  			try
  			{
  				saved = site.save(connectionProxy);
  				if (!saved)
  					errorMsg=Res.getBundleText("ErrorSavingSite");
  			}
  			catch (com.esri.aims.mtier.model.axl.ErrorAndWarningException eawe)
  			{
  				if (eawe.hasErrors())
  				{
					errorMsg=eawe.getErrorMessageAt(0);
  					// In debug mode the generic bundle message is put before the server's first error
  					// text.
  					if(MapTag.debugMode) 
  					errorMsg=Res.getBundleText("ErrorSavingSite") + ": " + errorMsg;
  				}
  				else
  				{
  					errorMsg=Res.getBundleText("ErrorSavingSite");
  				}     
  			}
  			catch (Exception e)
  			{
  				errorMsg=Res.getBundleText("ErrorSavingSite");
  			}
  		  
  			// Goes into page scope under the name from the "error" attribute, matching the
  			// variable declared by SiteSaveTEI.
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
		this.error = null;
	  }
}
