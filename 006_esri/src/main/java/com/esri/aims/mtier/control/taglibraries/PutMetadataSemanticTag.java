package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.publish.Publish;
import com.esri.aims.mtier.model.metadata.publish.SemanticPair;
import com.esri.aims.mtier.model.metadata.publish.SemanticPairCollection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that sends the semantic pairs added by its body tags to the service named by its attributes.
 */
public class PutMetadataSemanticTag extends TagSupport
{
	private ConnectionProxy connectionId = null;
	private String service = null;
	private SemanticPairCollection semanticPairs = null;
	
	public ConnectionProxy getConnectionId()
	{
	   return connectionId;
	}
	
	public String getService()
	{
	   return service;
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
	  * Adds a SemanticPair object to the collection.
	  *
	  * @param value <code>SemanticPair</code> 
	  */	
	public void setSemanticPair(SemanticPair value)
	{
	   // Valid only between doStartTag and release(); otherwise the collection is null and this
	   // call throws NullPointerException.
	   semanticPairs.addSemanticPair(value);
	}
	
	/**
	  * This method is used to perform certain object unloading
	  * and loading steps at the start of the rendering of this tag.
	  */		
	public void otherDoStartTagOperations()
	{
		// A fresh collection per rendering keeps pairs from a reused tag instance out of the next
		// request.
		semanticPairs = new SemanticPairCollection();
	}
	
	/**
	  * This method is used to perform certain object unloading
	  * and loading steps at the end of the rendering of this tag.
	  */			
	public void otherDoEndTagOperations()
	{
		try
		{
			ConnectionProxy connection = getConnectionId();
			// Setting the service on the shared proxy changes it for every later user of that
			// connection.
			connection.setService(getService());
			Publish cmd = new Publish();
			cmd.setSemanticPairCollection(semanticPairs);
			cmd.addMetadataSemantic(connection);			
		}
		catch(Exception e)
		{
			// Any failure, including a null connection, is logged and passed on to the page.
			System.out.println("\"putMetadataSemantic\" Tag Error : "+e.getMessage());
			throw new RuntimeException("\"putMetadataSemantic\" Tag Error : "+e.getMessage(), e);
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
		semanticPairs = null;
	}
	
}
