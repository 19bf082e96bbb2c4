package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.publish.Publish;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renames a metadata document on the given service through a Publish object.
 */
public class RenameMetadataTag extends TagSupport {
  private ConnectionProxy connectionId = null;
  private String service = null;
  private String docId = null;
  private String newName = null;

  /**
   * Empty Constructor
   */
  public RenameMetadataTag() {
  }// RenameMetadataTag()

  /**
   * All Getter methods.
   */
  public ConnectionProxy getConnectionId() {
    return (connectionId);
  }// getConnectionId

  public String getService() {
    return (service);
  }// getService

  public String getDocId() {
    return (docId);
  }// getDocId

  public String getNewName() {
    return (newName);
  }// getNewName

  /**
   * All Setter Methods.
   */
  public void setConnectionId(ConnectionProxy value) {
    connectionId = value;
  }// setConnectionId

  public void setService(String value) {
    service = value;
  }// setService

  public void setDocId(String value) {
    docId = value;
  }// setDocId

  public void setNewName(String value) {
    newName = value;
  }// setNewName

  /**
   * This methods contains the logic to rename a metadata document.
   */
  public void otherDoEndTagOperations() {
    try {// Try
      // The service is set on the shared connection object itself, so it remains changed for later
      // users of that connection.
      ConnectionProxy connectionId = getConnectionId();
      connectionId.setService(getService());

      // using a Publish object to call changeMetadataName method.
      new Publish().changeMetadataName(connectionId, getDocId(), getNewName());
    }// Try
    catch (Exception eRequest) {// catch Exception
      System.out.println(new StringBuffer().append("\"renameMetadata\" Tag Error : ").append(eRequest.getMessage()).toString());
    }// catch
  }// otherDoEndTagOperations()

  /* Following methods are implementation of methods of TagSupport */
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
    service = null;
    docId = null;
    newName = null;
  }// release()
}// class
