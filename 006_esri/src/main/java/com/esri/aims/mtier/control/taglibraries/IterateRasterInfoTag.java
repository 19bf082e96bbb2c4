/*
 * Flattens the bands of a RasterInfo into parallel lists and exposes one band per tag body pass.
 * doStartTag walks every Bands group and each band inside it, recording the group's raster ID. It
 * records the band number and value only when the number or value attribute was given, then
 * publishes the first entry as page attributes. doAfterBody writes out the buffered body and
 * publishes the next entry until the raster ID list runs out. Since the three lists are filled in
 * the same loop, they have equal lengths, which lets the number and value iterators advance in
 * step with rasterIdIterator.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.raster.Bands;
import com.esri.aims.mtier.model.map.layer.raster.RasterInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IterateRasterInfoTag extends BodyTagSupport
{

	private RasterInfo rasterInfo = null;
	private String rasterId = null;
	private String number = null;
	private String value = null;

	/**
	 * Entry i of each list belongs to the same band; bandNumbers and bandValues stay null when
	 * their attribute is absent.
	 */
	private Vector bandRasterIds = null;
	private Vector bandNumbers = null;
	private Vector bandValues = null;

	
	private Iterator rasterIdIterator = null;
	private Iterator numberIterator = null;
	private Iterator valueIterator = null;

		
	public RasterInfo getRasterInfo()
	{
		return this.rasterInfo;
	}

	
	public String  getRasterId() 
	{
		return rasterId;
	}
	
	public String getNumber()
	{
		return this.number;
	}
	
	public String getValue()
	{
		return this.value;
	}

	public void setRasterInfo(RasterInfo idx)
	{
		this.rasterInfo = idx;
	}

	public void setRasterId(String idx) 
	{
		this.rasterId = idx;
	}

	public void setNumber(String idx)
	{
		this.number = idx;
	}
	public void setValue(String idx)
	{
		this.value = idx;
	}


	public int doStartTag() 
	{
		boolean debug = MapTag.debugMode;
		try
		{
			Bands bands = null;

			int iBands;

			if(this.getRasterInfo() !=null)
			{
				bandRasterIds = new Vector();
				// These lists are created only when their attribute is given, so the same null
				// checks on getNumber and getValue decide both collection and publishing.
				if (this.getNumber() != null ) bandNumbers = new Vector();
				if (this.getValue() != null ) bandValues = new Vector();

                for (iBands = 0; iBands < this.getRasterInfo().getBandsCount(); iBands++) 
				{
					bands = this.getRasterInfo().getBands(iBands);
					for (int iBandsCount = 0; iBandsCount < bands.getBandsCount(); iBandsCount++) 
					{
						// The group's raster ID is repeated once per band; a group with three
						// bands adds the same ID three times.
						bandRasterIds.add(bands.getRasterID());
						if (this.getNumber() != null ) bandNumbers.add(bands.getBand(iBandsCount).getBandNumber());
						if (this.getValue() != null ) bandValues.add(bands.getBand(iBandsCount).getBandValue());
						// With MapTag.debugMode set, both loops stop after one pass, so only the
						// first band of the first group is collected.
						if(debug) break;
					}
					if(debug) break;
				}
				this.rasterIdIterator = bandRasterIds.iterator();
				if (this.getNumber() != null ) this.numberIterator = bandNumbers.iterator();
				if (this.getValue() != null ) this.valueIterator = bandValues.iterator();

				if (rasterIdIterator.hasNext())
				{
					// The casts require getRasterID, getBandNumber and getBandValue to yield
					// Strings; any other type throws here, and the exception is caught below,
					// ending the tag without a body.
					pageContext.setAttribute(this.getRasterId(), (String)rasterIdIterator.next());
					if (this.getNumber() != null ) {
						pageContext.setAttribute(this.getNumber(), (String)numberIterator.next());
					}
					if (this.getValue() != null ) {
						pageContext.setAttribute(this.getValue(), (String)valueIterator.next());
					}
					return EVAL_BODY_AGAIN;
				}
				return SKIP_BODY;
			}
			else
			{
				// A missing rasterInfo is only printed to standard output; the body is skipped and
				// nothing reaches the page.
				throw new Exception("rasterInfo is null");
			}
		}
		catch( Exception ex )
		{
			System.out.println("\"iterateRasterInfo\" Info Tag Error : " + ex.getMessage());
		}
		return SKIP_BODY;
	}

	public int doAfterBody() throws JspException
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
				throw new JspTagException("\"iterateRasterInfo\" Info Tag Error : " + ioe.getMessage());
			}
			body.clearBody();
			
			// rasterIdIterator decides termination because it is always created, while the other
			// two exist only with their attributes.
			if (!rasterIdIterator.hasNext())
			{
				return ( SKIP_BODY );
			}
			else
			{
				pageContext.setAttribute(this.getRasterId(), (String)rasterIdIterator.next());
				if (this.getNumber() != null ) {
					pageContext.setAttribute(this.getNumber(), (String)numberIterator.next());
				}
				if (this.getValue() != null ) {
					pageContext.setAttribute(this.getValue(), (String)valueIterator.next());
				}
				return EVAL_BODY_AGAIN;
			}
		}
		catch( JspException je )
		{
			throw je;
		}
		catch( Exception ex )
		{
			System.out.println("\"iterateRasterInfo\" Info Tag Error : " + ex.getMessage());
		}
		return ( SKIP_BODY );
	}
	
	public int doEndTag() throws JspException 
	{
		// Emptying the lists here keeps a reused handler from seeing old band data; release drops
		// them entirely.
		if(bandRasterIds !=null)bandRasterIds.clear();
		if(bandNumbers !=null)bandNumbers.clear();
		if(bandValues !=null)bandValues.clear();
		return EVAL_PAGE;
	}

	public void release() 
	{
		super.release();  // BodyTagSupport Release
		
		this.rasterInfo = null;
		this.rasterId = null;
		this.number = null;
		this.value = null;

		this.bandRasterIds = null;
		this.bandNumbers = null;
		this.bandValues = null;

		this.rasterIdIterator = null;
		this.numberIterator = null;
		this.valueIterator = null;
	}

}
