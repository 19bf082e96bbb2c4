/*
 * Runs the tag body once for each field value of each record held by the enclosing RecordsetTag.
 * doStartTag finds that ancestor and flattens its records, row by row, into fieldValues. It can
 * also publish the record count and a field count, then publishes the first value under the
 * attribute named by fieldValue. doAfterBody writes out each buffered pass and publishes the next
 * value until the list is exhausted. Failures are printed to standard output and end the tag by
 * skipping the body.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.query.Records;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateRecordsetTag extends BodyTagSupport
{
	
	private String recordLength = null;
	private String fieldValue = null;
	private String recordsetCount = null;
	private Vector fieldValues = null;
	private Iterator  iterator = null;

	public void setFieldValue(String idx) 
	{
		this.fieldValue = idx;
	}

	public String getFieldValue() 
	{
		return this.fieldValue;
	}

	public void setRecordLength(String idx) 
	{
		this.recordLength = idx;
	}

	public String getRecordLength() 
	{
		return this.recordLength;
	}

	public void setRecordsetCount(String idx) 
	{
		this.recordsetCount = idx;
	}

	public String getRecordsetCount() 
	{
		return this.recordsetCount;
	}

	public int doStartTag() 
	{
		boolean debug = MapTag.debugMode;
		RecordsetTag recordsetTag = null;

		try
		{
			// Searches up the tag nesting, so any enclosing RecordsetTag is used, not only the
			// direct parent.
			recordsetTag = (RecordsetTag) findAncestorWithClass(this,RecordsetTag.class);
			if (recordsetTag != null)
			{
				if(recordsetTag.getRecords() != null)
				{
					int iRecordCount = 0;
					int iFieldCount = 0;
					Records records = null;
					
					fieldValues = new Vector();
					
				    records = new Records();
				    					
					iRecordCount = recordsetTag.getRecords().size();
					for (int i =0;i<iRecordCount;i++)
					{
						records = (Records)recordsetTag.getRecords().elementAt(i);	                                			
						// After the loops, iFieldCount holds the field count of the last record
						// read, or zero when there are none, and that is what recordLength
						// reports. For example, two records of four fields publish a count of 2, a
						// length of 4, and eight values in row order.
						iFieldCount = records.getCount();
						for (int j=0;j<iFieldCount;j++)
						{
							fieldValues.add(records.getFieldValue(j));
							// In MapTag.debugMode, only the first field of the first record is
							// collected.
							if(debug) break;
						}
						if(debug) break;
					}
					
					if(this.getRecordsetCount() != null) pageContext.setAttribute(this.getRecordsetCount(), DoubleConversion.doubleToString(iRecordCount)); 
					if(this.getRecordLength() != null) pageContext.setAttribute(this.getRecordLength(), DoubleConversion.doubleToString(iFieldCount)); 
					iterator = fieldValues.iterator();
					
					if(iterator.hasNext())
					{
						// A field value that is not a String fails this cast and is caught below,
						// skipping the body.
						pageContext.setAttribute(this.getFieldValue(), (String)iterator.next()); 
						return EVAL_BODY_AGAIN;
					}
					else 
					{
						return SKIP_BODY;
			        }
				}// If Records null Condition
				else
				{
					// With no records, recordLength is set to zero and fieldValue to an empty
					// string so the page still finds both attributes; recordsetCount is not set on
					// this path.
					if(this.getRecordLength() != null) pageContext.setAttribute(this.getRecordLength(), DoubleConversion.doubleToString(0));
					pageContext.setAttribute(this.getFieldValue(), "");
					return SKIP_BODY;
				}
			}// if (recordsetTag != null)
			else
			{
				if(this.getRecordLength() != null) pageContext.setAttribute(this.getRecordLength(), DoubleConversion.doubleToString(0));
				pageContext.setAttribute(this.getFieldValue(), "");
				// Without an enclosing recordset tag, the same defaults are published before the
				// exception is printed and the body skipped.
				throw new Exception("Parent tag should be recordset Tag");
			}
		}
		catch( Exception ex )
		{
			System.out.println("\"iterateRecordset\" Tag Error : "+ ex.getMessage());
			return (SKIP_BODY);
		}
	}

	public int doAfterBody()throws JspException 
	{
		try
		{
			BodyContent body = getBodyContent();	
			try
			{
				body.writeOut(getPreviousOut());
			}
			catch( IOException ioe )
			{
				throw new JspTagException("\"iterateRecordset\" Tag Error : "+ ioe.getMessage());
			}
			body.clearBody();	
			// The iterator built in doStartTag drives the remaining passes; each pass replaces the
			// fieldValue attribute with the next value.
			if (!iterator.hasNext())
			{
				return ( SKIP_BODY );
			}
			else
			{
				pageContext.setAttribute(this.getFieldValue(), (String)iterator.next());
				return EVAL_BODY_AGAIN;
			}
		}
		catch( JspException je )
		{
			throw je;
		}
		catch( Exception ex )
		{
			System.out.println("\"iterateRecordset\" Tag Error : "+ex.getMessage());
		}
		return ( SKIP_BODY );
	}

	public int doEndTag() throws JspException 
	{
		// Emptying the list here keeps a reused handler from carrying old values; release drops it
		// entirely.
		if(fieldValues != null) fieldValues.clear();
		return EVAL_PAGE;
	}
	
    public void release() 
    {
        super.release();  // BodyTagSupport Release

		this.recordLength    = null;
		this.fieldValue      = null;
		this.recordsetCount  = null;
		this.fieldValues     = null;
		this.iterator           = null;
    }

}
