/*
 * Marks a metadata document as private or public on a server through a Publish request when the
 * tag closes. doStartTag creates the Dataset. doEndTag fills in the document id and privacy flag,
 * sets the service on the supplied connection and sends the request over it. Any failure is
 * printed to standard output and the page continues.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.publish.Publish;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ChangeMetadataAccessTag extends TagSupport
{
	private ConnectionProxy connectionId=null;
	private String service=null;
	private String docId=null;
	private String privateFlag=null;	
	/**
	 * Created in doStartTag and used in doEndTag, so it holds state only between those two calls.
	 */
	private Dataset dataset=null;
		
	public ChangeMetadataAccessTag() { }
	
	public ConnectionProxy getConnectionId() 	{ return connectionId; }
	public String getService() 					{ return service; }
	public String getDocId() 					{ return docId; }
	public String getPrivate() 					{ return privateFlag; }
	
	public void setConnectionId( ConnectionProxy value ) 	{ connectionId = value; }
	public void setService( String value ) 					{ service = value; }
	public void setDocId( String value ) 					{ docId = value; }
	public void setPrivate( String value ) 					{ privateFlag = value; }

	public void otherDoStartTagOperations() 
	{
		dataset = new Dataset();
	} // end otherDoStartTagOperations
	
	public void otherDoEndTagOperations()
	{
		try{
			ConnectionProxy connection = getConnectionId(); 
			// The service is set on the page's connection object itself, so that object keeps this
			// service after the tag.
			connection.setService( getService() );
	    	
	    	dataset.setDocID( getDocId() );
	    	// The private attribute must be given, since it is compared without a null check. Any
	    	// case of "true", such as "TRUE", makes the document private, except in MapTag debug
	    	// mode, where it is always sent as public.
	    	if( (getPrivate()).equalsIgnoreCase( "true" ) ){
	    		dataset.setIsPrivate( true );
	    		if(MapTag.debugMode){
	    			dataset.setIsPrivate( false );
	    		}
	    	}
	    	else{
	    		dataset.setIsPrivate( false );
	    	}
	    	 
	    	Publish publish = new Publish();
	    	publish.setDataset( dataset );
	    	publish.changeMetadataAccess( connection );
		}catch( Exception e ){
	    	System.out.println( "\"changeMetadataAccess\" Tag Error : " + e.getMessage() );
		}
	} // end otherDoEndTagOperations
	
	public int doStartTag() throws JspException
	{
		otherDoStartTagOperations();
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
    	privateFlag=null;	
    	dataset=null;
	} // end release
	
}// end class
