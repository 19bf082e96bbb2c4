package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.publish.Publish;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Class for Delete Document Function
 *
 */

public class DeleteDocumentTag extends TagSupport {
    private ConnectionProxy connection = null;
    private com.esri.aims.mtier.model.metadata.Dataset dataset = null;
    private String service = null;
    private String docId = null;

    public DeleteDocumentTag() {
        super();
    }
    /**
     * getConnectionId is to get <code>connectionId</code> to Database Server
     * @return  ConnectionProxy object containing the value "connectionId" attribute
     */
    public ConnectionProxy getConnectionId() {
        return this.connection;
    }
    /**
     * getDocId is to get  <code>docId</code> attribute
     * @return  String object containing the value of "docId" attribute
     */
    public String getDocId() {
        return this.docId;
    }
    /**
     * getService is to get  <code>service</code> attribute
     * @return  String object containing the value of "service" attribute
     */
    public String getService() {
        return this.service;
    }
    /**
     * setConnectionId is to set <code>connectionId</code> to Database Server
     * @param value   ConnectionProxy object loaded to <code>connectionId</code> attribute
     */
    public void setConnectionId(ConnectionProxy value) {
        this.connection = value;
    }
    /**
     * setDocId is to set  <code>docId</code> to delete
     * @param value   String object loaded to <code>docId</code> attribute
     */
    public void setDocId(String value) {
        this.docId = value;
    }
    /**
     * setService is to set  <code>service</code> to use during DeleteDocument
     * @param value   String object loaded to <code>service</code> attribute
     */
    public void setService(String value) {
        this.service = value;
    }
    /**
     * Method to perform Processing on <CODE>Delete Document</CODE> Tag attributes at run time
     */
    public void otherDoStartTagOperations() {
        // A fresh Dataset is created for each use of the tag. otherDoEndTagOperations depends on
        // it being non-null, so the start tag must run first.
        dataset = new com.esri.aims.mtier.model.metadata.Dataset();
    }
    /**
     * Method to perform Processing on <CODE>Delete Document</CODE> Tag attributes at run time
     * After getting all attribute values it will perform Delete Document
     */
    public void otherDoEndTagOperations() {
        try {
            Publish publish = new Publish();
            // The document id is copied into the dataset only at end tag, after all attributes
            // have been set.
            dataset.setDocID(getDocId());
            publish.setDataset(dataset);
            // If no connectionId attribute was set, connection2 is null. The resulting exception
            // is caught below, printed and rethrown.
            ConnectionProxy connection2 = this.getConnectionId();
            // This sets the service on the shared ConnectionProxy itself, so the change persists
            // for later users of the same connection.
            connection2.setService(getService());
            publish.deleteMetadata(connection2);
        } catch ( Exception exp ) {
            // Delete failures are printed and rethrown, so the page reports that the
            // document was not removed.
            System.out.println("\"deleteDocument\" Tag Error : " + exp.getMessage());
            throw new RuntimeException("\"deleteDocument\" Tag Error : " + exp.getMessage(), exp);
        }
    }

    public int doStartTag() throws JspException {
        otherDoStartTagOperations();
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }

    /**This method to be used to release all the resources*/
    public void release() {
        // All references, including the connection, are dropped so a pooled instance does not hold
        // them between uses.
        super.release();
        connection = null;
        dataset = null;
        service = null;
        docId = null;
    }
}
