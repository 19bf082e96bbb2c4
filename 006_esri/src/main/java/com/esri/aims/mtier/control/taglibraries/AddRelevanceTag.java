package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.publish.Publish;

public class AddRelevanceTag extends javax.servlet.jsp.tagext.TagSupport {

  // Properties
  private String relevance = null;          //relevance value
  private String docId = null;          //documentID string (unique)
  private String service = null;        //service name
  private ConnectionProxy connectionId = null;   // the ArcIMS connection


  /**
   * Returns the connection (ArcIMS) property.
   *
   * @return (ConnectionProxy) The connection.
   */
  public ConnectionProxy getConnectionId() {
    return connectionId;
  }

  /**
   * Returns the service property.
   *
   * @return (String) The service name.
   */
  public String getService() {
    return service;
  }

  /**
   * Returns the relevance property.
   *
   * @return (String) The relevance value.
   */
  public String getRelevance() {
    return relevance;
  }

  /**
   * Returns the docId property.
   *
   * @return (String) The docId .
   */
  public String getDocId() {
    return docId;
  }

  /**
   * Sets the connectionId property.
   *
   * @param connectionId (ConnectionProxy) The connection.
   */
  public void setConnectionId(ConnectionProxy connectionId) {
    this.connectionId = connectionId;
  }

  /**
   * Sets the service property.
   *
   * @param service (String) The service name.
   */
  public void setService(String service) {
    this.service = service;
  }

  /**
   * Sets the relevance.
   *
   * @param relevance (String) Relevance value, parsed as an integer.
   */
  public void setRelevance(String relevance) {
    this.relevance = relevance;
  }

  /**
   * Sets the docId.
   *
   * @param docId (String) unique identification for the document.
   */
  public void setDocId(String docId) {
    this.docId = docId;
  }

/**
   * Processing once the start tag for <b>AddRelevanceTag</b> has been read.
   */
  public void otherDoStartTagOperations() {
    // A missing connection, or a relevance that is null or not an integer, ends in a printed
    // message and nothing is added.
    try {
        // add the relevance
        ConnectionProxy con = getConnectionId();
        // The shared connection is left pointed at this service after the call.
        con.setService(getService());
        Dataset data = new Dataset();
        data.setDocID( getDocId() );
        data.setService( getService() );
        Publish resource = new Publish();
        resource.setDataset( data );
        resource.addRelevance (Integer.parseInt(getRelevance()),con);
    }
    catch (Exception e) {
        System.out.println("\"addRelevance\" Tag Error : "+e.getMessage());
    }
  }

  /**
   * Called on a Start Tag.
   *
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws javax.servlet.jsp.JspException {
    otherDoStartTagOperations();
    return (javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE);
  }

  /**
   * Called on an End Tag.
   *
   * @return EVAL_PAGE
   */
  public int doEndTag() throws javax.servlet.jsp.JspException {
    return (javax.servlet.jsp.tagext.Tag.EVAL_PAGE);
  }
  
  public void release(){
    super.release();
    relevance = null;
    docId = null;
    service = null;
    connectionId = null;
  }  

}
