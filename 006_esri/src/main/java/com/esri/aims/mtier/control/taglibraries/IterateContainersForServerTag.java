/*
 * A JSP body tag that repeats its body once per container ID of the Server given in the server
 * attribute. doStartTag publishes the container count in page scope under the name held by count,
 * then loads the first ID into container. doAfterBody writes out each pass and advances until the
 * index reaches getContainerCount. IDs come from getContainerIDs while the bound comes from
 * getContainerCount, so the array must hold at least that many entries; a shorter array throws,
 * the error is logged, and the loop ends.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.admin.Server;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateContainersForServerTag extends BodyTagSupport
{

	// Private Variables
	private String count = null;
	/**
	 * Index of the next ID to load, one past the current container.
	 */
	private int containerIndex = 0;
	private String container = null;
	private String[] containerIds = null;	
	private Server server = null;
	private String currentContainer = null;

	// Constructor
	public IterateContainersForServerTag()
	{
		super();
	}

	// Getter And Setter Methods
	public Server getServer()
	{
		return server;
	}

	public void setServer ( Server server )
	{
		this.server = server;
	}

	public String getCount()
	{
		return count;
	}

	public void setCount ( String count )
	{
		this.count = count;
	}

	public void setContainer ( String container )
	{
		this.container = container;
	}

	public String getContainer()
	{
		return container;
	}

	// Tag Start and End Methods
	public int doStartTag()
	{
		int containerCount = 0;
		containerIndex = 0;
		try	{
			if ( getServer() instanceof Server )	{
				containerIds = getServer().getContainerIDs();
				containerCount = getServer().getContainerCount();
			}
			// do not continue if container exception 
			// or if no containers do exist.

			// Set page scope attribute
			pageContext.setAttribute( getCount(), Integer.toString( containerCount ) );
			// A null server leaves the count at 0, so "0" is published and the body is skipped.
			if ( containerCount <= 0 )	{
				return SKIP_BODY;
			}
			// Check for overflow and set page scope attribute
			if ( containerIndex >= getServer().getContainerCount() )	{
				// if no containers left, return
				return SKIP_BODY;
			}
			currentContainer = containerIds[ containerIndex++ ];
			setContainer( currentContainer );
		}
		catch( Exception e )	{
			System.out.println( "\"iterateContainersForServer\" Tag Error : " + e.getMessage() );
			pageContext.setAttribute( getCount(), Integer.toString( containerCount ) );
			return SKIP_BODY;
		}
		return EVAL_BODY_TAG;
	}

	public int doAfterBody() throws JspException
	{
		try {
			BodyContent bodyContent = getBodyContent();
			try	{
				bodyContent.writeOut( getPreviousOut() );
			}
			catch( IOException e )	{
				throw new JspTagException( "\"iterateContainersForServer\" Tag Error : " + e.getMessage() );
			}
			bodyContent.clearBody();
			// Check to see if loop has reached maximum
			if ( containerIndex >= getServer().getContainerCount() ){
				return SKIP_BODY;
			}
			currentContainer = containerIds[ containerIndex++ ];
			setContainer( currentContainer );
		}
		catch( JspException e )	{
			// Rethrown so that a failed body write reaches the JSP container instead of being only
			// logged like other errors.
			throw e;
		}
		catch( Exception e )	{
			System.out.println( "\"iterateContainersForServer\" Tag Error : " + e.getMessage() );
			return SKIP_BODY;
		}
		return EVAL_BODY_AGAIN;
	}

	public int doEndTag() throws JspException
	{
		return EVAL_PAGE;
	}

	public void release()
	{
		super.release();
		count = null;
		containerIndex = 0;
		container = null;
		containerIds = null;
		server = null;
		currentContainer = null;
	}
}
