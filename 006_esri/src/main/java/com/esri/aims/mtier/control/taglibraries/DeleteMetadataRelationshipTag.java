package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.publish.Publish;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Class for Delete Metadata Relationship
 *
 */

//  Class for "deleteMetadataRelationship" Tag
public class DeleteMetadataRelationshipTag extends TagSupport {
    private ConnectionProxy connection = null;
    private String service = null;
    private String docId = null;
    private com.esri.aims.mtier.model.metadata.publish.MetadataRelationshipCollection metadataRelationships = null;

    public DeleteMetadataRelationshipTag() {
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
     * getService is to get  <code>service</code> attribute
     * @return  String object containing the value of "service" attribute
     */
    public String getService() {
        return this.service;
    }
    /**
     * getDocId is to get  <code>docID</code> attribute
     * @return  String object containing the value of "docID" attribute
     */
    public String getDocId() {
        return this.docId;
    }

    /**
     * setConnectionId is to set <code>connectionId</code> to Database Server
     * @param value   ConnectionProxy object loaded to <code>connectionId</code> attribute
     */
    public void setConnectionId(ConnectionProxy value) {
        this.connection = value;
    }

    /**
     * setService is to set  <code>service</code> to use during deleteMetadataRelationship
     * @param value   String object loaded to <code>service</code> attribute
     */
    public void setService(String value) {
        this.service = value;
    }

    /**
     * setDocId is to set  <code>docID</code> to DeleteMetadataRelationship
     * @param value   String object loaded to <code>docID</code> attribute
     */
    public void setDocId(String value) {
        this.docId = value;
    }

    /**
     * setMetadataChild is to set  <code>metadataChild</code> to metadataRelationshipCollection for DeleteMetadataRelationship
     * @param value   MetadataRelationship object loaded to <code>metadataChild</code> attribute
     */
    public void setMetadataChild(com.esri.aims.mtier.model.metadata.publish.MetadataRelationship value) {
        // The collection is created only in otherDoStartTagOperations. A call made before the
        // start tag throws a NullPointerException.
        this.metadataRelationships.addMetadataChild(value);
    }
    /**
     * setMetadataSibling is to set  <code>metadataSibling</code> to metadataRelationshipCollection for DeleteMetadataRelationship
     * @param value   MetadataRelationship object loaded to <code>metadataSibling</code> attribute
     */
    public void setMetadataSibling(com.esri.aims.mtier.model.metadata.publish.MetadataRelationship value) {
        this.metadataRelationships.addMetadataSibling(value);
    }
    /**
     * Method to perform Processing on Delete Metadata Relationship Tag Requirements
     */
    public void otherDoStartTagOperations() {
        // A new collection for each use means children and siblings gathered in the body are never
        // mixed across invocations.
        this.metadataRelationships = new com.esri.aims.mtier.model.metadata.publish.MetadataRelationshipCollection();
    }
    /**
     * Method to perform Processing on Delete Metadata Relationship  Tag attributes at run time
     * After getting all attribute values it will perform Delete Metadata Relationship
     */
    public void otherDoEndTagOperations() throws JspException {
        try {
            ConnectionProxy connection2 = this.getConnectionId();
            // The service is written onto the shared connection object before the delete, so it
            // remains set afterwards.
            connection2.setService(getService());
            Publish publish = new Publish();
            publish.setMetadataRelationshipCollection(this.metadataRelationships);
            // This runs at end tag, so every child and sibling added by nested content during the
            // body is included. An empty collection is still sent.
            publish.deleteMetadataRelationship(connection2, getDocId());
        } catch ( Exception exp ) {
            // Errors, including a missing connection, are printed and passed on to the page.
            System.out.println("\"deleteMetadataRelationship\" Tag Error : " + exp.getMessage());
            throw new JspException("\"deleteMetadataRelationship\" Tag Error : " + exp.getMessage());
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
        super.release();
        connection = null;
        service = null;
        docId = null;
        // Clearing the collection means any setter call on a released instance fails until the
        // next start tag.
        metadataRelationships = null;
    }
}
