/*
 * Asks the server, through Publish.changeOwner, to give a metadata document a new owner when the
 * tag closes. It uses the connection, service, document id and new owner set as tag attributes.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.publish.Publish;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ChangeOwnerTag extends TagSupport
{
	private ConnectionProxy connectionId=null;
	private String service=null;
	private String docId=null;
	private String newOwner=null;
		
	public ChangeOwnerTag() { }
	
	public ConnectionProxy getConnectionId() 	{ return connectionId; }
	public String getService() 					{ return service; }
	public String getDocId() 					{ return docId; }
	public String getNewOwner()					{ return newOwner; }
	
	
	public void setConnectionId( ConnectionProxy value ) 	{ connectionId = value; }
	public void setService( String value ) 					{ service = value; }
	public void setDocId( String value ) 					{ docId = value; }
	public void setNewOwner( String value ) 				{ newOwner = value; }

	
	public void otherDoEndTagOperations() throws JspException
	{
		try{
			ConnectionProxy connection = getConnectionId();
			// The service is set on the supplied connection object itself, so it stays set there
			// after the tag.
			connection.setService( getService() );
			
			Publish publish = new Publish();
	    	publish.changeOwner( connection, getDocId(), getNewOwner() );
		}catch( Exception e ){
	    	System.out.println( "\"changeOwner\" Tag Error : " + e.getMessage() );
	    	throw new JspException( "\"changeOwner\" Tag Error : " + e.getMessage(), e );
		}
	} // end otherDoEndTagOperations
	
	public int doStartTag() throws JspException
	{
	    return EVAL_BODY_INCLUDE;
	} // end doStartTag
	
	public int doEndTag() throws JspException
	{
	   	otherDoEndTagOperations();
		return EVAL_PAGE;
	} // end doEndTag
    
	public void release()
	{
    	super.release();
		
    	connectionId=null;
    	service=null;
    	docId=null;
    	newOwner=null;
	} // end release
	
}// end class
