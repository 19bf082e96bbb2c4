/*
 * A JSP body tag that repeats its body once per data frame in the DataFramesCollection given as an
 * attribute, publishing each frame's Map under the tag's id. doStartTag copies the maps into
 * vectors, plus the frame IDs when dataframeName is set. It then publishes the first entry and the
 * optional total count. doAfterBody writes out each pass and moves to the next map. doEndTag
 * empties the vectors, and release clears all fields.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.arcmap.DataFrame;
import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.map.Map;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateDataframeTag extends BodyTagSupport
{

	// Private Variables
	private DataFramesCollection dataframeCollection = null;
	private String dataframeName = null;
	/**
	 * Filled only when dataframeName is set, so otherwise idIterator stays null, and every use of
	 * it is guarded by the same check.
	 */
	private Vector dataframeIds = null;
	private Iterator idIterator = null;
	private Vector maps = null;
	private Iterator mapIterator = null;
	private String dataframeCount = null;

	// Constructor
	public IterateDataframeTag()
	{
		super();
	}

	// Getter and Setter Methods
	public DataFramesCollection getDataframeCollection()
	{
		return dataframeCollection;
	}

	public String getDataframeName()
	{
		return dataframeName;
	}

	public String getDataframeCount()
	{
		return dataframeCount;
	}

	public void setDataframeCollection ( DataFramesCollection dataframeCollection )
	{
		this.dataframeCollection = dataframeCollection;
	}

	public void setDataframeName ( String dataframeName )
	{
		this.dataframeName = dataframeName;
	}

	public void setDataframeCount ( String dataframeCount )
	{
		this.dataframeCount = dataframeCount;
	}

	// Tag Start and End Methods
	public int doStartTag() throws JspException
	{
		boolean inDebugMode = MapTag.debugMode;
		
		try	{
			DataFramesCollection dataframeCollection = getDataframeCollection();
			dataframeIds = new Vector();
			maps = new Vector();
			for ( int i = 0; i < dataframeCollection.getDataFramesCount(); i ++ )	{
				DataFrame dataframe = dataframeCollection.getDataFrame( i );
				if ( getDataframeName() != null )	{ dataframeIds.add( dataframe.getID() ); }
				maps.add ( dataframe.getMap() );
				// With MapTag.debugMode on, only the first data frame is collected.
				if ( inDebugMode ) { break; }
			}				
			if ( getDataframeName() != null )	{ idIterator = dataframeIds.iterator(); }
			mapIterator = maps.iterator();
			if ( mapIterator.hasNext() )	{
				// Published once, from getDataFramesCount, so it gives the collection's full size
				// rather than the number of frames collected.
				if ( getDataframeCount() != null )	{ pageContext.setAttribute( getDataframeCount(), String.valueOf( dataframeCollection.getDataFramesCount() ) ); }
				if ( getDataframeName() != null )	{ pageContext.setAttribute( getDataframeName(), String.valueOf( idIterator.next() ) ); }
				pageContext.setAttribute( id, ( Map ) mapIterator.next() );
			}
			else	{
				// An empty collection, like a null one, ends in the catch below: the error is
				// logged and the body is skipped.
				throw new Exception( "Dataframe collection is empty" );
			}
		}
		catch( Exception e )	{
			System.out.println( "\"iterationDataframe\" Tag Error : " + e.getMessage() );
			return SKIP_BODY;
		}
		return EVAL_BODY_TAG;
	}	
	
	public int doAfterBody() throws JspException
	{
		BodyContent bodyContent = getBodyContent();
		try	{
			bodyContent.writeOut( getPreviousOut() );
		}
		catch( IOException e )	{
			throw new JspTagException( "\"iterationDataframe\" Tag Error : " + e.getMessage() );
		}
		bodyContent.clearBody();
		// Check to see if loop has reached maximum
		if ( mapIterator.hasNext() )	{
			// If not then continue
			if ( getDataframeName() != null )	{ pageContext.setAttribute( getDataframeName(), String.valueOf( idIterator.next() ) ); }
			pageContext.setAttribute( id, ( Map ) mapIterator.next() );
		}
		else	{
			return SKIP_BODY;
		}
		return EVAL_BODY_AGAIN;
	}

	public int doEndTag() throws JspException
	{
		if ( dataframeIds != null ) {	dataframeIds.clear();	}
		if ( maps != null ) { maps.clear(); }
		return EVAL_PAGE;
	}

	public void release()
	{
		super.release();
		dataframeCollection = null;
		dataframeName = null;
		dataframeIds = null;
		idIterator = null;
		maps = null;
		mapIterator = null;
		dataframeCount = null;
	}	
}
