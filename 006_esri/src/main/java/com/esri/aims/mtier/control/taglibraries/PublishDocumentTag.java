/*
 * Publishes a metadata Dataset to a service when the tag closes. The setters store the document,
 * connection and service. doEndTag wraps the document in a Publish object, sets the service on the
 * connection and calls addMetadata with that connection. Failures are printed and then rethrown as
 * a RuntimeException that carries the original cause, so they reach the page.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;

public class PublishDocumentTag extends javax.servlet.jsp.tagext.TagSupport {
    private com.esri.aims.mtier.io.ConnectionProxy connectionId = null;
   private com.esri.aims.mtier.model.metadata.Dataset document = null;
   private String service = null;
    public com.esri.aims.mtier.io.ConnectionProxy getConnectionId()
    {
      return (connectionId);
    }

    public com.esri.aims.mtier.model.metadata.Dataset getDocument()
    {
      return (document);
    }

    public String getService()
    {
      return (service);
    }

    public void setConnectionId(com.esri.aims.mtier.io.ConnectionProxy value)
    {
      connectionId = value;
    }

    public void setDocument(com.esri.aims.mtier.model.metadata.Dataset value)
    {
      document = value;
    }

    public void setService(String value)
    {
      service = value;
    }
    /**
     * connectionId must be set; a null connection throws, and the catch below rethrows the
     * failure.
     */
    public void otherDoEndTagOperations(){
        
        
        try {
            // A new Publish object is built each time, so nothing carries over between tag uses
            // except the attribute fields.
            com.esri.aims.mtier.model.metadata.publish.Publish publishObject = new com.esri.aims.mtier.model.metadata.publish.Publish();
            publishObject.setDataset(this.getDocument());           
            com.esri.aims.mtier.io.ConnectionProxy connPr = this.getConnectionId();
            connPr.setService(this.getService());
            // Any publishing failure is printed to standard output and then rethrown.
            publishObject.addMetadata(connPr);
        } catch(Exception exception){
            System.out.println("\"publish\" Dataset Tag Error : "+exception.getMessage());
            // Wrapping the error in a RuntimeException lets it leave this method, which declares
            // no checked exceptions, and keeps the original exception as its cause.
            throw new RuntimeException("\"publish\" Dataset Tag Error : "+exception.getMessage(), exception);
        }
    }


    /**
     * The body is included as is; nothing is read from it.
     */
    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }

    /**
     * Drops the connection and document references so a pooled instance does not hold on to them.
     */
    public void release() {
        super.release();
        this.connectionId = null;
        this.document = null;
        this.service = null;
    }

    
}
