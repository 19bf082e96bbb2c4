/*
 * A JSP body tag, nested inside a RecordsetTag, that repeats its body once per Envelope in the
 * parent's envelope list. Each pass publishes the envelope's four bounds as strings in page scope
 * under the names held by maxx, maxy, minx and miny. doStartTag finds the parent and loads the
 * first envelope. doAfterBody writes out the pass and loads the next envelope until the iterator
 * is exhausted.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateEnvelopeTag extends BodyTagSupport
{

	// Private Variables
	private Vector envelopes = null;
	/**
	 * Iterates the parent's list directly. It is set in doStartTag and read by each doAfterBody.
	 */
	private Iterator envelopeIterator = null;
	private Envelope envelope = null;
	private String maxx = null;
	private String minx = null;
	private String maxy = null;
	private String miny =  null;

	// Constructor
	public IterateEnvelopeTag()
	{
		super();
	}
	
	// Getter and Setter Methods
	public void setMaxx ( String maxx )
	{
		this.maxx = maxx;
	}
	
	public void setMinx ( String minx )
	{
		this.minx = minx;
	}
	
	public void setMaxy ( String maxy )
	{
		this.maxy = maxy;
	}
	
	public void setMiny ( String miny )
	{
		this.miny = miny;
	}

	public String getMaxx()
	{
		return maxx;
	}
	
	public String getMinx()
	{
		return minx;
	}
	
	public String getMaxy()
	{
		return maxy;
	}
	
	public String getMiny()
	{
		return miny;
	}
	
	// Tag Start and End Methods
	public int doStartTag()
	{
		try	{
			// Searches the enclosing tags for the nearest RecordsetTag; null means this tag is not
			// inside one.
			RecordsetTag recordsetTag = ( RecordsetTag ) findAncestorWithClass( this, RecordsetTag.class );
			if ( recordsetTag != null )	{
				if ( recordsetTag.getEnvelope() != null )	{
					envelopes = new Vector();
					// The vector comes from the parent tag, so doEndTag only drops the
					// reference and leaves the parent's envelope list intact.
					envelopes = recordsetTag.getEnvelope(); 
					envelopeIterator = envelopes.iterator();
					envelope = new Envelope();
					if ( envelopeIterator.hasNext() )	{
						envelope = ( Envelope ) envelopeIterator.next();
						// Each bound is turned into text with DoubleConversion.doubleToString
						// before being published.
						pageContext.setAttribute( maxx, DoubleConversion.doubleToString( envelope.getMaxX() ) );
						pageContext.setAttribute( maxy, DoubleConversion.doubleToString( envelope.getMaxY() ) );
						pageContext.setAttribute( minx, DoubleConversion.doubleToString( envelope.getMinX() ) );
						pageContext.setAttribute( miny, DoubleConversion.doubleToString( envelope.getMinY() ) );
					}
					else	{
						// An empty list skips the body without setting the four attributes.
						return SKIP_BODY;
					}
				}
				else	{
					// With no envelope list, the four names are set to empty strings so the page
					// sees blank values, and the body is skipped.
					pageContext.setAttribute( maxx, "" );
					pageContext.setAttribute( maxy, "" );
					pageContext.setAttribute( minx, "" );
					pageContext.setAttribute( miny, "" );
					return SKIP_BODY;
				}
			}
			else	{
				pageContext.setAttribute( maxx, "" );
				pageContext.setAttribute( maxy, "" );
				pageContext.setAttribute( minx, "" );
				pageContext.setAttribute( miny, "" );
				// The blanks are set before throwing, so a misplaced tag still leaves the names
				// defined; the catch logs the message and skips the body.
				throw new Exception( "Parent tag should be recordset Tag" );
			}
		}
		catch( Exception e )	{
			System.out.println( "\"iterateEnvelope\" Tag Error : " + e.getMessage() );
			return SKIP_BODY;
		}
		return EVAL_BODY_TAG;
	}

	public int doAfterBody() throws JspException
	{
		try	{
			BodyContent bodyContent = getBodyContent();
			try	{
				bodyContent.writeOut( getPreviousOut() );
			}
			catch( IOException e )	{
				throw new JspTagException( "\"iterateEnvelope\" Tag : " + e.getMessage() );
			}
			bodyContent.clearBody();
			// Check to see if loop has reached maximum
			if ( envelopeIterator.hasNext() )	{
				// If not then continue
				envelope = ( Envelope ) envelopeIterator.next();
				pageContext.setAttribute( maxx, DoubleConversion.doubleToString( envelope.getMaxX() ) );
				pageContext.setAttribute( maxy, DoubleConversion.doubleToString( envelope.getMaxY() ) );
				pageContext.setAttribute( minx, DoubleConversion.doubleToString( envelope.getMinX() ) );
				pageContext.setAttribute( miny, DoubleConversion.doubleToString( envelope.getMinY() ) );
			}
			else	{
				return SKIP_BODY;
			}
		}
		catch( JspTagException e )	{
			// Passed on so that a failed body write reaches the JSP container, while other errors
			// are only logged and end the loop.
			throw e;
		}
		catch( Exception e )	{
			System.out.println( "\"iterateEnvelope\" Tag : " + e.getMessage() );
			return SKIP_BODY;
		}
		return EVAL_BODY_AGAIN;
	}	
	
	public int doEndTag() throws JspException
	{
		// Drops the reference to the list shared with the parent RecordsetTag without clearing it.
		envelopes = null;
		return EVAL_PAGE;
	}
	
	public void release()
	{
		// Resets every field, including the attribute names, so a reused instance carries no state
		// from its last use.
		super.release();
		envelopes = null;
		envelopeIterator = null;
		envelope = null;
		maxx = null;
		minx = null;
		maxy = null;
		miny =  null;
  }
}
