package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Sends a raw request over the connection and exposes the response string under the tag id.
 */
public class RequestTag extends TagSupport {
  private ConnectionProxy connectionId = null;
  private String username = null;
  private String password = null;
  private String service = null;
  private String request = null;

  /**
   * 
   * Constructor.
   */
  public RequestTag() {
  }// RequestTag

  /**
   * Getter and Setter methods for all attributes excepts id.
   */
  public String getUsername() {
    return username;
  }// getUsername

  public void setUsername(String value) {
    username = value;
  }// setUsername

  public String getPassword() {
    return password;
  }// getPassword

  public void setPassword(String value) {
    password = value;
  }// setPassword

  public String getService() {
    return service;
  }// getService

  public void setService(String value) {
    service = value;
  }// setService

  public String getRequest() {
    return request;
  }// getRequest

  public void setRequest(String value) {
    request = value;
  }// setRequest

  public ConnectionProxy getConnectionId() {
    return (connectionId);
  }// getConnectionId

  public void setConnectionId(ConnectionProxy value) {
    connectionId = value;
  }// setConnectionId

  /**
   * 
   * This methods contains the logic for sending the request and is called in
   * doEndTag()
   */
  public void otherDoEndTagOperations() {
    String sendResponse = "";
    // Username and password overwrite the connection's values only when given, while service is
    // always set, even to null.
    ConnectionProxy connectionId = getConnectionId();
    if (connectionId != null) {
      if (getUsername() != null)
        connectionId.setUsername(getUsername());

      if (getPassword() != null)
        connectionId.setPassword(getPassword());

      connectionId.setService(getService());
      try {
        sendResponse = connectionId.send(getRequest());
      } // Try
      catch (Exception eRequest) {
        System.out.println(new StringBuffer().append("\"request\" Tag Error :")
            .append(eRequest.getMessage()).toString());
      }

      pageContext.setAttribute(id, sendResponse);
    }
  }// otherDoEndTagOperations()

  /**
   * Methods that are part of implementation of TagSupport
   */
  public int doStartTag() throws JspException {
    return (TagSupport.EVAL_BODY_INCLUDE);
  }// doStartTag()

  public int doEndTag() throws JspException {
    otherDoEndTagOperations();
    return (TagSupport.EVAL_PAGE);
  }// doEndTag()

  public void release() {
    super.release();
    connectionId = null;
    username = null;
    password = null;
    service = null;
    request = null;
  }// Release()
}// class
