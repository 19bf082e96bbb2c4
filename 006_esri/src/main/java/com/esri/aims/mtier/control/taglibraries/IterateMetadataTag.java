/*
 * Runs a JSP tag body once for each Dataset in a DatasetCollection. setIterate must be called
 * before doStartTag, because it copies the collection into items. doStartTag publishes the item
 * count under the page attribute named by size and selects the first Dataset. doAfterBody flushes
 * each buffered pass and moves to the next Dataset. Each pass reads the current Dataset through
 * getItemValue rather than from a page attribute, and doEndTag empties items so a reused handler
 * starts with no leftover datasets.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.DatasetCollection;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

// This Tag works for Meta Data ResponseOuputs
public class IterateMetadataTag extends BodyTagSupport
{
	private String size = null;
	/**
	 * Filled only by setIterate and emptied by doEndTag; release swaps in a new empty Vector.
	 */
	private Vector items = new Vector();
	private Iterator iterator = null;
	private Dataset itemValue = null;
	private Object currentItem = null;

	public String getSize() 
	{
		return size;
		
	}

	public void setSize(String size) 
	{
		this.size = size;
	}

	public void setIterate(DatasetCollection coll)
	{
		boolean debug = MapTag.debugMode;
		try
		{
			// When MapTag.debugMode is set, the loop stops after the first dataset, so the body
			// runs at most once. A null collection throws inside the try, the message is printed,
			// and items is left as it was.
			for (int iIndex = 0; iIndex < coll.size(); iIndex++)
			{
			
				items.add(coll.item(iIndex));
				if(debug) break;
			}
		}
		catch( Exception ex )
		{
			System.out.println("\"iterateMetadata\" Tag Error - setIterate() " + ex.getMessage());
		}
	}
	
	public void setItemValue(Dataset idx)
	{
		this.itemValue = idx;
	}
	
	public Dataset getItemValue()
	{
		return this.itemValue;
	}
	
	
	public int doStartTag()
	{

		try
		{	
            // The count is published before the emptiness check, so an empty collection still
            // gives the page "0" while the body is skipped.
            pageContext.setAttribute(size, Integer.toString(items.size()));
			iterator = items.iterator();
			if(iterator == null) return (SKIP_BODY);
			if(!iterator.hasNext()) return (SKIP_BODY);
			currentItem = iterator.next();
			setItemValue((Dataset)currentItem);	
		}
		catch( Exception ex )
		{
            System.out.println("\"iterateMetadata\" Tag Error : "+ ex.getMessage());
            return (SKIP_BODY);
		}
		// Returned from doStartTag, EVAL_BODY_AGAIN has the same value as EVAL_BODY_BUFFERED, so
		// the container buffers the body into a BodyContent that doAfterBody then writes out.
		return EVAL_BODY_AGAIN; 
	}

	public int doAfterBody() throws JspException
	{
		try
		{
			BodyContent body = getBodyContent();	
			try
			{
				// Copies this pass's buffered output to the enclosing writer; the clearBody below
				// keeps the next pass from emitting it a second time.
				body.writeOut(getPreviousOut());
			}
			catch( IOException ioe )
			{
				throw new JspTagException(	"\"iterateMetadata\" Tag Error : " + ioe.getMessage());
			}
			body.clearBody();	
			if (!iterator.hasNext())
				return ( SKIP_BODY );
			else
			{
				currentItem = iterator.next();
				setItemValue((Dataset)currentItem);	
			}
			return EVAL_BODY_AGAIN;
		}
		catch( JspTagException jte )
		{
			// Rethrown so write failures reach the container, while any other exception is only
			// printed and ends the loop with SKIP_BODY.
			throw jte;
		}
		catch( Exception ex )
		{
            System.out.println("\"iterateMetadata\" Tag Error : "+ ex.getMessage());
		}
		return ( SKIP_BODY );
	}

	public int doEndTag() throws JspException 
	{
		items.clear();
		return EVAL_PAGE;
	}
	
    public void release() 
    {
        super.release();  // BodyTagSupport Release
		this.size      = null;
		this.items         = new Vector();
	    this.iterator      = null;
	    this.itemValue     = null;
		this.currentItem   = null;
    }

}
