/*
 * A JSP body tag that repeats its body once per geocoding match held by the AddressMatchInputs
 * passed as the inputs attribute. doStartTag reads the AddressMatchResults, publishes their count
 * in page scope under the name given by count, and loads the first Result. doAfterBody writes out
 * each pass's output and loads the next Result until the index reaches the count. The current
 * match is kept in the result field, not in page scope, and release resets every field so the
 * instance can be reused.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchResults;
import com.esri.aims.mtier.model.map.layer.geocode.Result;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateAddressMatchResultsTag extends BodyTagSupport
{

	// Private Variables
	private String count = null;
	private AddressMatchInputs inputs = null;
	private AddressMatchResults matchResults = null;
	private Result result = null;
	/**
	 * Index of the next Result to load, always one past the current one. With three matches the
	 * body runs for indexes 0, 1 and 2; the fourth doAfterBody sees 3 >= 3 and stops.
	 */
	private int resultIndex = 0;

	// Constructor
	public IterateAddressMatchResultsTag()
	{
		super();
	}

	// Getter and Setter Methods
	public AddressMatchInputs getInputs()
	{
		return inputs;
	}

	public void setInputs ( AddressMatchInputs inputs )
	{
		this.inputs = inputs;
	}

	public String getCount()
	{
		return count;
	}

	public void setCount ( String count )
	{
		this.count = count;
	}

	public Result getResult()
	{
		return result;
	}

	public void setResult ( Result result )
	{
		this.result = result;
	}

	// Tag Start and End Methods
	public int doStartTag()
	{
		int recordsCount = 0;
		resultIndex = 0;
		try	{
			// A null inputs fails this test, so the count stays 0, is published as "0", and the
			// body is skipped.
			if ( getInputs() instanceof AddressMatchInputs )	{
				// get the addressMatchResults Object
				matchResults = getInputs().getAddressMatchResults();
				// get the number of results
				recordsCount = matchResults.getCount();				
			}
			pageContext.setAttribute( count, Integer.toString( recordsCount ) );
			if ( recordsCount > 0 && resultIndex < recordsCount )	{
				// iterate through the retrieved results 
				setResult ( matchResults.getResult( resultIndex++ ) );
				return EVAL_BODY_TAG;
			}
		}
		catch( Exception e )	{
			System.out.println( "\"iterateAddressMatchResults\" Tag Error : " + e.getMessage() );
			pageContext.setAttribute( count, Integer.toString( recordsCount ) );
		}
		return SKIP_BODY;
	}

	public int doAfterBody() throws JspException
	{
		try {
			BodyContent bodyContent = getBodyContent();
			try	{
				bodyContent.writeOut( getPreviousOut() );
			}
			catch( IOException e )		{
				throw new JspTagException( "\"iterateAddressMatchResults\" Tag Error : " + e.getMessage() );
			}
			bodyContent.clearBody();
			// check to see if loop has reached maximum
			if ( resultIndex >= matchResults.getCount() )	{
				return SKIP_BODY;
			}
			// if not then continue
			setResult ( matchResults.getResult( resultIndex++ ) );
		}
		catch( Exception e )	{
			System.out.println( "\"iterateAddressMatchResults\" Tag Error : " + e.getMessage() );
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
		inputs = null;
		matchResults = null;
		result = null;
		resultIndex = 0;
	}
}
