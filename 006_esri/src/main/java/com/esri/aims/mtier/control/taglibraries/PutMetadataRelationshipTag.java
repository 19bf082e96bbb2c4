package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.publish.MetadataRelationship;
import com.esri.aims.mtier.model.metadata.publish.MetadataRelationshipCollection;
import com.esri.aims.mtier.model.metadata.publish.Publish;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that sends one document's child and sibling metadata relationships to the service named by
 * its attributes; body tags add the relationships between start and end.
 */
public class PutMetadataRelationshipTag extends TagSupport
{
	private ConnectionProxy			connectionId		= null;
	private String					service				= null;
	private String					docId				= null;
	private MetadataRelationshipCollection relationships	= null;
	
	public ConnectionProxy getConnectionId()
	{
	   return connectionId;
	}
	
	public String getService()
	{
	   return service;
	}
	
	public String getDocId()
	{
	   return docId;
	}

	/**
	  * Sets the Connection Id to the ArcIMS Application Server
	  *
	  * @param value <code>ConnectionProxy</code> Application Server proxy connection identifier
	  */
	public void setConnectionId(ConnectionProxy value)
	{
		connectionId = value;
	}
	
	/**
	  * Sets the Service identifier for the request
	  *
	  * @param value <code>String</code> 
	  */	
	public void setService(String value)
	{
		service = value;
	}
	
	/**
	  * Sets the metadata document's identifier
	  *
	  * @param value <code>String</code> 
	  */
	public void setDocId(String value)
	{
	   docId = value;
	}
	
	/**
	  * Adds a child MetadataRelationship object to the collection.
	  *
	  * @param value <code>MetadataRelationship</code> 
	  */	
	public void setMetadataChild(MetadataRelationship value)
	{
	   // Works only while the tag body is being evaluated: the collection exists from doStartTag
	   // on, and before that or after release() this call throws NullPointerException.
	   relationships.addMetadataChild(value);
	}
	
	/**
	  * Adds a sibling MetadataRelationship object to the collection.
	  *
	  * @param value <code>MetadataRelationship</code>
	  */	
	public void setMetadataSibling(MetadataRelationship value)
	{
		relationships.addMetadataSibling(value);
	}
	
	/**
	  * This method is used to perform certain object unloading
	  * and loading steps at the start of the rendering of this tag.
	  */		
	public void otherDoStartTagOperations()
	{
		// Each rendering starts from a fresh collection, so relationships from an earlier use of a
		// pooled tag instance are not sent again.
		relationships = new MetadataRelationshipCollection();
	}
	
	/**
	  * This method is used to perform certain object unloading
	  * and loading steps at the end of the rendering of this tag.
	  */			
	public void otherDoEndTagOperations()
	{
		try
		{
			// A missing connectionId makes the next call throw; the catch below logs it and the
			// page continues.
			ConnectionProxy connection = getConnectionId();
			connection.setService(getService());
			Publish cmd = new Publish();
			// Relationships must be attached before the publish call, which sends whatever the
			// collection holds, even when it is empty.
			cmd.setMetadataRelationshipCollection(relationships);
			cmd.addMetadataRelationship(connection,getDocId());			
		}
		catch(Exception e)
		{
			// Errors are only printed, never rethrown, so doEndTag always returns EVAL_PAGE and
			// the page gives no sign of the failure.
			System.out.println("\"putMetadataRelationship\" Tag Error : "+e.getMessage());
		}
		
	}
	
	public int doStartTag() throws JspException
	{
		otherDoStartTagOperations();
		return EVAL_BODY_INCLUDE;
	}

	/**
	  * Sending the XML input to the ArcIMS Application Server.
	  *
	  * @return <code>int</code> return status
	  */		
	public int doEndTag() throws JspException
	{
		otherDoEndTagOperations();
		return EVAL_PAGE;
	}
	
	public void release()
	{
		super.release();
		connectionId = null;
		service = null;
		docId = null;
		relationships = null;
	}
}
