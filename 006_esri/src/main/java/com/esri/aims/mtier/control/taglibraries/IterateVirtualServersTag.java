package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.aims.mtier.model.admin.VirtualServerCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

// "iterateVirtualServers" tag handler class 
// "iterateVirtualServers" tag holds all the tags required to output the virtual server information
// This class process all the methods used by the "iterateVirtualServers" tag at the time of parsing.
// Displays the virtual server information
public class IterateVirtualServersTag extends BodyTagSupport {
	
	// Variable to store the virtual servers count
	private String count = null;
	/**
	 * Index of the next server to hand to the body; it always points one past the server currently
	 * exposed.
	 */
	private int position = 0;
	// Collection object variable of type Virtual server collection
	private VirtualServerCollection serverCollection = null;
	// Current virtual server object exposed to the body
	private Object currentValue =null;
	// Object variable to get the virtual servers
	private Object virtualServers = null;
	// Virtual server taken from the collection in the current iteration
	private Object currentServer = null;
	  
//	 Function to return count value
	public String getCount ()  {return (count);}
	
//	 Function to set the count value
	public void setCount (String value)  {count = value;}

	//	 Function to return virtual servers
	public Object getVirtualServers() {return virtualServers;}

//	 Function to set the virtual servers
	public void setVirtualServers(Object value) {
		// Accepts either a single VirtualServer or a VirtualServerCollection; doStartTag decides
		// which by its runtime type.
		virtualServers = value;
	}

	//	 Function to set the virtual server object
	public void setVirtualServerObject (Object value)
	{
		currentValue = value;
	}
	
//	 Function to return the virtual server object
	public Object getVirtualServerObject()
	{
		return currentValue;
	}
		  
//	 Function to handle the start of the tag
	public int doStartTag() 
	{
		int serverCount = 0;
		// Reset on every start, so a reused handler begins again at the first server.
		position = 0;
		try
		{    		
//			Checking for virtual servers instance
			if (getVirtualServers() instanceof VirtualServer)
			{
					// A single server is wrapped in a new one-element collection, so the loop
					// below treats both input kinds alike.
					serverCollection = new VirtualServerCollection ();
//					Add the virtual server to virtualServerCollection object variable
					serverCollection.addVirtualServer ((VirtualServer)getVirtualServers());
					if (MapTag.debugMode)
					{
						serverCollection = (VirtualServerCollection) getVirtualServers();
					}
						
			}
//			If there is one or more virtual servers handle them for collection
			else
			{
					// Any value that is not a VirtualServer is cast here; a null value or a
					// different type ends up in the catch block, with a count of "0".
					serverCollection = (VirtualServerCollection) getVirtualServers();				    	    	
			}
			
//			 Get the number of virtual servers
			serverCount = serverCollection.size ();
			// The count is published before any body runs, so the body can read it on every pass,
			// for example "3" for three servers.
			pageContext.setAttribute (count,Integer.toString (serverCount));
			
//			 If there are no virtual servers then return
			if (serverCount <= 0)
				return SKIP_BODY;
//			 If the position is past the end of the virtual server collection
			if (position >= serverCollection.size ()) {
				// With serverCount above zero and position just reset, this check does not trigger
				// at start; it mirrors the check in doAfterBody.
				return SKIP_BODY;
			} 
//			Get the virtual server information
			currentServer = serverCollection.getVirtualServer (position++);
//			Set the virtual server information
			setVirtualServerObject (currentServer);
		
			// The body is buffered so doAfterBody can copy each pass to the outer writer and then
			// clear it.
			return EVAL_BODY_BUFFERED;
		}
		catch (Exception e)
		{
			System.out.println ("\"iterateVirtualServers\" Tag Error : " + e.getMessage ());
			// The count attribute is still set on failure, so pages reading it see the value
			// reached so far rather than a missing attribute.
			pageContext.setAttribute (count,Integer.toString (serverCount));
			return SKIP_BODY;
		}    
	  }

//	 Function to process after the body evaluation
	public int doAfterBody() throws JspException
	{
		try 
		{
			// Each pass's output is flushed to the enclosing writer and cleared, so the buffer
			// never holds more than one server's output.
			BodyContent bodyContent = getBodyContent ();          
			try
			{
				// Write the body content in to the current outer writer
				bodyContent.writeOut(getPreviousOut ());
			} 
			catch (IOException error)
			{
				throw new JspTagException ("\"iterateVirtualServers\" Tag Error : " + error.getMessage ()); 
			}
		  
			// Clear the body content
			bodyContent.clearBody ();

			// For three servers, position runs 1, 2, 3 after each fetch; at 3 the loop stops after
			// the third body pass.
			if (position >= serverCollection.size ()) 
			{
				return SKIP_BODY;
			}
			else 
			{
					// Get the virtual server information
					currentServer = serverCollection.getVirtualServer (position++);
					// Set the virtual server information
					setVirtualServerObject (currentServer);
					// Evaluate the body
					return EVAL_BODY_BUFFERED;
				
			}
		}
		catch (JspException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure while iterating is logged and ends the loop instead of propagating to
			// the page.
			System.out.println ("\"iterateVirtualServers\" Tag Error : " + e.getMessage ());
			// Skip the body
			return SKIP_BODY;
		}
	}
		   
//	 Function to handle the end of the tag
	public int doEndTag() throws JspException
	{
		return EVAL_PAGE;
	}
			 
//	 	 Function to release all the resources obtained by the tag handler
	public void release() 
	{
		super.release();
		count = null;
		position = 0;
		serverCollection = null;
		currentValue = null;
		virtualServers = null;
		currentServer = null;
	}
}
