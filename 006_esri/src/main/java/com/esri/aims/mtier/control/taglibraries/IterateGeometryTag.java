package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.query.Geometry;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * IterateGeometryTag is a custom Tag used to iterate over the points of the
 * geometries held by the enclosing recordset tag.
 * For each point the x-value and y-value are stored in page attributes.<br>
 * <br><b>Attributes</b>
 * <ul>
 * <li><b>x - <i>string</i></b>: Specifies the name for the attribute that stores the x-values of the point geometry representation</li>
 * <li><b>y - <i>string</i></b>: Specifies the name for the attribute that stores the y-values of the point geometry representation</li>
 * <li><b>recordnumber - <i>string</i> (optional)</b>: Specifies the name for the attribute that stores the records number of the geometry you are iterating through.</li>
 * </ul>
 *
 */
public class IterateGeometryTag extends BodyTagSupport
{
	private String recordNumber = null;
	private String x = null;
	private String y = null;
	private Vector xValues = null;
	private Vector yValues = null;
	private Vector recordNumbers = null;
	private Iterator xIterator = null;
	private Iterator yIterator = null;
	private Iterator recordNumberIterator = null;
	/**
	 * Constructor for IterateGeometryTag.
	 */
	public IterateGeometryTag()
	{
		super();
	}
	
/**
 * Method setX sets x attribute.
 * @param String
 */
	public void setX(String x)
	{
		this.x = x;
	}
/**
 * Method getX returns the value of x attribute.
 * @return String
 */
	public String getX()
	{
		return this.x;
	}
/**
 * Method setY sets y attribute.
 * @param String
 */
	public void setY(String y)
	{
		this.y = y;
	}
/**
 * Method getY returns the value of y attribute.
 * @return String
 */
	public String getY()
	{
		return this.y;
	}
/**
 * Method setRecordNumber sets recordNumber attribute.
 * @param String
 */
	public void setRecordNumber(String RecordNumber)
	{
		this.recordNumber = RecordNumber;
	}
/**
 * Method getRecordNumber returns the value of recordNumber attribute.
 * @return String
 */
	public String getRecordNumber()
	{
		return this.recordNumber;
	}
/**
 * Method doStartTag.
 * @return int
 */
	public int doStartTag()
	{
	    // When the debug flag of the map tag is set, each loop below stops after its first pass,
	    // so at most one point is collected.
	    boolean allLoopsJustOnce=MapTag.debugMode;
		try
		{
			RecordsetTag parent = (RecordsetTag) findAncestorWithClass(
            											this, 
            											RecordsetTag.class); 
            // The attributes are blanked before throwing so that a body reading them later finds
            // an empty string rather than a value left over from an earlier tag.
            if (parent==null) // Without a recordset parent the attributes are cleared and an exception is thrown
            {
				pageContext.setAttribute(this.getX(), "");
				pageContext.setAttribute(this.getY(), "");	
				if(this.getRecordNumber()!=null)
				{
					pageContext.setAttribute(this.getRecordNumber(), "");
				}				
            	throw new Exception("Parent tag should be recordset Tag");            	
            }
            // No records means no geometry, so the attributes are blanked and the body is skipped
            // rather than failing.
            if (parent.getRecords()==null)
            {          
				pageContext.setAttribute(this.getX(), "");
				pageContext.setAttribute(this.getY(), "");
				if(this.getRecordNumber()!=null)
				{
					pageContext.setAttribute(this.getRecordNumber(), "");
				}				            	
            	return SKIP_BODY;            	
            }  
			xValues = new Vector();
			yValues = new Vector();
			// The record number list exists only when the recordnumber attribute is given; every
			// later use checks the same condition to avoid a null list or iterator.
			if (this.getRecordNumber()!=null)
				recordNumbers = new Vector();
			Geometry geometry = new Geometry();
            for (int i=0; i<parent.getGeometry().size(); i++) 
            {
            	geometry = (Geometry )parent.getGeometry().elementAt(i);
            	// All three lists receive exactly one entry per point, keeping them the same
            	// length so the iterators advance in step.
            	for (int n=0; n<geometry.getPoints().getCount(); n++) 
            	{
            		xValues.add(DoubleConversion.doubleToString(geometry.getPointObject(n).getX()));
            		yValues.add(DoubleConversion.doubleToString(geometry.getPointObject(n).getY()));
            		if (this.getRecordNumber()!=null)
            		{
            			// The record number is the one-based index of the geometry that owns the
            			// point, converted through a double, so the second geometry yields the
            			// text for 2.0 as formatted by the conversion helper.
            			recordNumbers.add(DoubleConversion.doubleToString((double)i+1));
            		}
            		if (allLoopsJustOnce) break;
            	}
            	if (allLoopsJustOnce) break;
            }
            xIterator = xValues.iterator();
            yIterator = yValues.iterator();
            if (this.getRecordNumber()!=null)
            	recordNumberIterator = recordNumbers.iterator();	
			// The first point is published here, before the body runs; doAfterBody publishes the
			// rest.
			if (xIterator.hasNext()) 
			{
				pageContext.setAttribute(this.getX(), (String)xIterator.next());
				pageContext.setAttribute(this.getY(), (String)yIterator.next());
				if (this.getRecordNumber()!=null)
					pageContext.setAttribute(this.getRecordNumber(), (String)recordNumberIterator.next());	
				return EVAL_BODY_BUFFERED;
			}
			else		
				return SKIP_BODY;
		}
		catch (Exception e)
		{
			// Errors are logged and swallowed so a faulty tag skips its body instead of failing
			// the whole page.
			System.out.println("\"iterateGeometry\" Tag Error : "+e.getMessage());
			return SKIP_BODY;
		}
	}
/**
 * Method doAfterBody.
 * @return int
 */
	public int doAfterBody() throws JspException
	{
		try 
    	{
			BodyContent bodyContent = getBodyContent();
			try
			{
				// The buffered body of this pass is written to the enclosing writer and then
				// cleared, so each point's output appears once and in order.
				bodyContent.writeOut(getPreviousOut());
			}
			catch (IOException ioException)
			{
				throw new JspTagException("\"iterateGeometry\" Tag Error : "+ioException.getMessage());
			}
			bodyContent.clearBody();
			// The x iterator alone decides the end; the y and record iterators are assumed to have
			// the same length.
			if (!xIterator.hasNext())
				return SKIP_BODY;
			pageContext.setAttribute(this.getX(), (String)xIterator.next());
			pageContext.setAttribute(this.getY(), (String)yIterator.next());
			if (this.getRecordNumber()!=null)
				pageContext.setAttribute(this.getRecordNumber(), (String)recordNumberIterator.next());				
			return EVAL_BODY_AGAIN;
		}
		catch (JspException jspException)
		{
			throw jspException;
		}
		catch (Exception e)
		{
			System.out.println("\"iterateGeometry\" Tag Error : "+e.getMessage());
			return SKIP_BODY;
		}
	}
/**
 * Method doEndTag.
 * @return int
 */
	public int doEndTag() throws JspException
	{
		// The lists are emptied but kept; release() drops them, along with the iterators and
		// attribute names.
		if (xValues!=null)
			xValues.clear();
		if (yValues!=null)
			yValues.clear();			
		if (recordNumbers!=null)
			recordNumbers.clear();
		return EVAL_PAGE;
	}
/**
 * Method release.
 */
	public void release()
	{
		super.release();
		recordNumber = null;
		x = null;
		y = null;
		xValues = null;
		yValues = null;
		recordNumbers = null;
		xIterator = null;
		yIterator = null;
		recordNumberIterator = null;	
	}
}
