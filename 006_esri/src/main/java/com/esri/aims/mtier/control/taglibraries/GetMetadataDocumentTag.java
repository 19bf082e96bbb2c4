/*
 * Fetches a metadata document by its ID through a Browse query bound to the supplied
 * ConnectionProxy. It stores the resulting Dataset as a page attribute under this tag's id when
 * the start tag is processed. If anything fails, including a missing connection, an empty Dataset
 * is stored instead, so the page still finds a Dataset object.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.query.Browse;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

//get a metadata document by its id
public class GetMetadataDocumentTag extends TagSupport {

	private String docId = null; 
	private ConnectionProxy connectionId = null;
	private String service = null;
	
	public String getDocId() {
		return docId;
	}
	
	public ConnectionProxy getConnectionId() {
		return connectionId;
	}
	
	public String getService() {
		return service;
	}
	
	public void setDocId(String docId) {
		this.docId = docId;
	}	

	public void setConnectionId(ConnectionProxy conId) {
		this.connectionId = conId;
	}
	
	public void setService(String service) {
		this.service = service;
	}
	
	public void otherDoStartTagOperations() {
		try {
			Dataset ds = new Dataset();
			Browse globalBrowse = new Browse();
			ConnectionProxy tmp = this.getConnectionId();
			// The service is set on the supplied proxy object itself, so the change is seen by any
			// other holder of that same proxy.
			tmp.setService(this.getService());
			globalBrowse.setConnectionProxy(tmp);
			ds = globalBrowse.getMetadataDocument(this.getDocId());
			pageContext.setAttribute(this.id,ds);
		}catch (Exception e) {
			Dataset ds = new Dataset();
			System.out.println("\"getMetadataDocument\" Tag Error : " + e.getMessage());
			pageContext.setAttribute(this.id,ds);
		}
	}
	
	
    public int doStartTag() throws JspException { 
		otherDoStartTagOperations();
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    
    public void release() {
        super.release();
        docId = null;
        connectionId = null;
        service = null;
    }
    
}
