package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Removes a virtual server and stores a result text in a page attribute named by the error
 * attribute.
 */
public class RemoveVirtualServerTag extends TagSupport {
  private ConnectionProxy connectionId = null;
  private VirtualServer virtualServer = null;
  private String error = null;

  /**
   * 
   * Empty Constructor
   */
  public RemoveVirtualServerTag() {
  }// RemoveVirtualServerTag

  /**
   * Getter and Setter methods for all attributes.
   */
  public ConnectionProxy getConnectionId() {
    return (connectionId);
  }// getConnectionId

  public void setConnectionId(ConnectionProxy value) {
    connectionId = value;
  }// setConnectionId

  public VirtualServer getVirtualServer() {
    return (virtualServer);
  }// getVirtualServer

  public void setVirtualServer(VirtualServer vs) {
    virtualServer = vs;
  }// setVirtualServer

  public String getError() {
    return (error);
  }// getError

  public void setError(String value) {
    error = value;
  }// setError

  /**
   * 
   * These methods conatins logic that removes virtual server and it is call
   * inside doEndTag. It sets <b>Success</b> text in error attribute if tag
   * executed successfully and some error text message if any exception is
   * thrown.
   */
  public void otherDoEndTagOperations() {
    // The text starts as the localized success message and is replaced only when removal throws.
    String textToSet = Res.getBundleText("Success");
    ConnectionProxy connectionId = getConnectionId();
    VirtualServer vs = getVirtualServer();

    // With no connection nothing is attempted, yet the success text is still published.
    if (connectionId != null) {// General If
      try {// Try
        vs.removeVirtualServer(connectionId);
      }// Try
      catch (ErrorAndWarningException errorandwarningexceptionobj) {
        // The first server error message is shown when present; otherwise a generic localized
        // message is used.
        if (errorandwarningexceptionobj.hasErrors()) {
          textToSet = errorandwarningexceptionobj.getErrorMessageAt(0);
          if (MapTag.debugMode) {
            textToSet = Res.getBundleText("ErrorRemovingVirtualServer") + ": " + textToSet;
          }
        } else {
          textToSet = Res.getBundleText("ErrorRemovingVirtualServer");
        }
      }// catch ErrorAndWarningException
      catch (Exception sendRequestError) {// catch Exception
        textToSet = Res.getBundleText("ErrorRemovingVirtualServer");
      }// catch
    }// General If
    // The error attribute holds the page attribute name, not the message itself.
    pageContext.setAttribute(error, textToSet);
  }// otherDoEndTagOperations

  /* Methods that are part of implementation of TagSupport */
  public int doStartTag() throws JspException {
    return (TagSupport.EVAL_BODY_INCLUDE);
  }// doStartTag

  public int doEndTag() throws JspException {
    otherDoEndTagOperations();
    return (TagSupport.EVAL_PAGE);
  }// doEndTag

  public void release() {
    super.release();
    connectionId = null;
    virtualServer = null;
    error = null;
  }// release()
}// class
