package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP tag that builds a SimpleLineSymbol at its end tag and gives it to each enclosing tag that
 * can hold a symbol.
 */
public class SimpleLineSymbolTag extends TagSupport
{
	private String transparency = null;
	private String antialiasing = null;
	private String overlap = null;
	private String color = null;
	private String type = null;
	private String width = null;
	private String capType = null;
	private String joinType = null;

	public SimpleLineSymbolTag()
	{
	}

	/**
	 * Gets the transparency property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getTransparency()
	{
		return(this.transparency);
	}

	/**
	 * Sets the transparency property.
     *
	 * @param transparency a <code>String</code> value
	 */
	public void setTransparency(String transparency)
	{
		this.transparency=transparency;
	}

	/**
	 * Gets the antialiasing property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getAntialiasing()
	{
		return(this.antialiasing);
	}

	/**
	 * Sets the antialiasing property.
	 *
	 * @param antialiasing a <code>String</code> value
	 */
	public void setAntialiasing(String antialiasing)
	{
		this.antialiasing=antialiasing;
	}

	/**
	 * Gets the overlap property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getOverlap()
	{
		return(this.overlap);
	}

	/**
	 * Sets the overlap property.
	 *
	 * @param overlap a <code>String</code> value
	 */
	public void setOverlap(String overlap)
	{
		this.overlap=overlap;
	}


	/**
	 * Gets the color property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getColor()
	{
		return(this.color);
	}

	/**
	 * Sets the color property.
	 *
	 * @param color a <code>String</code> value
	 */
	public void setColor(String color)
	{
		this.color=color;
	}

	/**
	 * Gets the type property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getType()
	{
		return(this.type);
	}

	/**
	 * Sets the type property.
	 *
	 * @param type a <code>String</code> value
	 */
	public void setType(String type)
	{
		this.type=type;
	}

	/**
	 * Gets the width property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getWidth()
	{
		return(this.width);
	}

	/**
	 * Sets the width property.
	 *
	 * @param width a <code>String</code> value
	 */
	public void setWidth(String width)
	{
		this.width=width;
	}

	/**
	 * Gets the capType property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getCapType()
	{
		return(this.capType);
	}

	/**
	 * Sets the capType property.
	 *
	 * @param capType a <code>String</code> value
	 */
	public void setCapType(String capType)
	{
		this.capType=capType;
	}

	/**
	 * Gets the joinType property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getJoinType()
	{
		return(this.joinType);
	}

	/**
	 * Sets the joinType property.
	 *
	 * @param joinType a <code>String</code> value
	 */
	public void setJoinType(String joinType)
	{
		this.joinType=joinType;
	}

	public void otherDoEndTagOperations()
	{
		// Read once so that every boolean option below sees the same setting for this symbol.
		boolean debugMode = MapTag.debugMode;

		com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol symbol =
		new com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol();

		// Only "true", in any letter case, turns antialiasing on. Any other non-null text turns it
		// off, and null leaves the symbol's default. In debug mode a "true" is still forced back
		// to false.
		if( getAntialiasing() != null )
		{
			if( getAntialiasing().equalsIgnoreCase("true") )
			{
				symbol.setAntialiasing(true);

				// If debug mode is set
				if( debugMode == true )
				  symbol.setAntialiasing(false);
			}
			else
				symbol.setAntialiasing(false);
		}

		if( getCapType() != null )
			symbol.setCapType(getCapType());

		if( getColor() != null )
			symbol.setColor(getColor());

		if( getJoinType() != null )
			symbol.setJoinType(getJoinType());

		// Same rule as antialiasing: "true" in any case means on, unless debug mode forces it off.
		// Other text means off, and null keeps the default.
		if( getOverlap() != null )
		{
			if( getOverlap().equalsIgnoreCase("true") )
			{
				symbol.setOverlap(true);

				// If debug mode is set
				if( debugMode == true )
				  symbol.setOverlap(false);
			}
			else
			  symbol.setOverlap(false);
		}

		if( getTransparency() != null )
			symbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));

		if( getType() != null )
			symbol.setLineType(getType());

		// Parsed as a whole number. A value such as "2.5", or one with spaces, throws
		// NumberFormatException out of the end tag.
		if( getWidth() != null )
			symbol.setWidth(Long.parseLong(getWidth()));

		// And add it 1st to LineTags SimpleLineSymbol object (if below one)
		LineTag line =
			(LineTag)TagSupport.findAncestorWithClass(this, LineTag.class);

		if( line != null)
			line.getLineObject().setSymbol(symbol);

		// Also add symbol to PolygonTags SimpleLineSymbol object (if below one)
		PolygonTag polygon =
			(PolygonTag)TagSupport.findAncestorWithClass(this, PolygonTag.class);

		if( polygon != null)
			polygon.getPolygonObject().setSymbol(symbol);

		// Also add symbol to DisplayFeaturesTag SimpleLineSymbol object (if below one)
		DisplayFeaturesTag displayFeaturesTag =
			(DisplayFeaturesTag)TagSupport.findAncestorWithClass(this, DisplayFeaturesTag.class);

		if( displayFeaturesTag != null )
			displayFeaturesTag.setSymbolObject(symbol);

		// Also add symbol to SimpleRendererTag SimpleLineSymbol object (if below one)
		SimpleRendererTag simpleRendererTag =
			(SimpleRendererTag)TagSupport.findAncestorWithClass(this, SimpleRendererTag.class);

		if( simpleRendererTag != null )
			simpleRendererTag.getSimpleRenderer().setSymbol(symbol);

		// Also add symbol to ExactTag SimpleLineSymbol object (if below one)
		ExactTag exactTag =
			(ExactTag)TagSupport.findAncestorWithClass(this, ExactTag.class);

		if( exactTag != null )
			exactTag.setSymbol(symbol);

		// Also add symbol to RangeTag SimpleLineSymbol object (if below one)
		RangeTag rangeTag =
			(RangeTag)TagSupport.findAncestorWithClass(this, RangeTag.class);

		if( rangeTag != null )
			rangeTag.setSymbol(symbol);

		// Also add symbol to OtherTag SimpleLineSymbol object (if below one)
		OtherTag otherTag =
			(OtherTag)TagSupport.findAncestorWithClass(this, OtherTag.class);

		if( otherTag != null )
			otherTag.setSymbol(symbol);

		// Also add symbol to TargetLayersTag SimpleLineSymbol object (if below one)
		TargetLayerTag targetLayerTag =
			(TargetLayerTag)TagSupport.findAncestorWithClass(this, TargetLayerTag.class);

		// The ancestor may be anywhere above, but the symbol is given to it only when it is this
		// tag's direct parent. A symbol nested deeper, for example inside a renderer within it,
		// does not become the buffer selection symbol.
		if( (targetLayerTag != null) &&
		    (getParent().getClass().getName().equalsIgnoreCase(
          "com.esri.aims.mtier.control.taglibraries.TargetLayerTag")) )
			targetLayerTag.setBufferSelectionSymbol(symbol);

		// Also add symbol to BufferTag SimpleLineSymbol object (if below one)
		BufferTag bufferTag =
			(BufferTag)TagSupport.findAncestorWithClass(this, BufferTag.class);

		// Same direct-parent rule as for TargetLayerTag. The class name is compared as text,
		// ignoring case.
		if( (bufferTag != null) &&
		    (getParent().getClass().getName().equalsIgnoreCase(
          "com.esri.aims.mtier.control.taglibraries.BufferTag")) )
			bufferTag.setBufferSelectionSymbol(symbol);
	}

	public int doStartTag()
		throws JspException
	{
		// No state is prepared at the start. The symbol is built entirely in the end tag from the
		// attributes.
		return(Tag.EVAL_BODY_INCLUDE);
	}

	public int doEndTag()
		throws JspException
	{
		otherDoEndTagOperations();
		return(Tag.EVAL_PAGE);
	}

	 /**
	 * Release all allocated resources.
	 *
	 */
	public void release()
	{
		// Clears all attributes so a pooled handler starts its next use with every option unset,
		// and so with defaults.
		super.release();
		transparency = null;
		antialiasing = null;
		overlap = null;
		color = null;
		type = null;
		width = null;
		capType = null;
		joinType = null;
	}

} // end of SimpleLineSymbolTag
