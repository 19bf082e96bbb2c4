package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSP tag that builds a SimpleMarkerSymbol at its end tag and gives it to each enclosing tag that
 * can hold a symbol.
 */
public class SimpleMarkerSymbolTag extends TagSupport
{
	private String transparency = null;
	private String antialiasing = null;
	private String useCentroid = null;
	private String overlap = null;
	private String outline = null;
	private String shadow = null;
	private String color = null;
	private String type = null;
	private String width = null;

	public SimpleMarkerSymbolTag()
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
	 * Gets the useCentroid property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getUseCentroid()
	{
		return(this.useCentroid);
	}

	/**
	 * Sets the useCentroid property.
	 *
	 * @param useCentroid a <code>String</code> value
	 */
	public void setUseCentroid(String useCentroid)
	{
		this.useCentroid=useCentroid;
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
	 * Gets the outline property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getOutline()
	{
		return(this.outline);
	}

	/**
	 * Sets the outline property.
	 *
	 * @param outline a <code>String</code> value
	 */
	public void setOutline(String outline)
	{
		this.outline=outline;
	}

	/**
	 * Gets the shadow property.
	 *
	 * @return a <code>String</code> value
	 */
	public String getShadow()
	{
		return(this.shadow);
	}

	/**
	 * Sets the shadow property.
	 *
	 * @param shadow a <code>String</code> value
	 */
	public void setShadow(String shadow)
	{
		this.shadow=shadow;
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

	public void otherDoEndTagOperations()
	{
		// Read once so that all the boolean options below follow the same debug setting.
		boolean debugMode = MapTag.debugMode;

		com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol symbol
			= new com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol();

		// "true" in any letter case turns antialiasing on, unless debug mode forces it off. Other
		// non-null text means off, and null leaves the symbol's default.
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

		// Follows the same true/false/debug rule as the other boolean options, and only runs when
		// useCentroid is non-null.
		if( getUseCentroid() != null )
		{
			if( getUseCentroid().equalsIgnoreCase("true") )
			{
				symbol.setUseCentroid(true);

				// If debug mode is set
				if( debugMode == true )
				  symbol.setUseCentroid(false);
			}
			else
				symbol.setUseCentroid(false);
		}

		// "true" in any case means overlap on, unless debug mode forces it off. Other text means
		// off, and null keeps the default.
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

		if( getColor() != null )
			symbol.setColor(getColor());

		// Outline and shadow are passed through as strings, and the symbol interprets them.
		if( getOutline() != null )
			symbol.setOutline(getOutline());

		if( getShadow() != null )
			symbol.setShadow(getShadow());

		if( getTransparency() != null )
			symbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));

		if( getType() != null )
			symbol.setMarkerType(getType());

		// Parsed with Long.parseLong, so only a whole-number string is accepted. Anything else
		// throws NumberFormatException out of doEndTag.
		if( getWidth() != null )
			symbol.setWidth(Long.parseLong(getWidth()));

		// And add it 1st to PointTags SimpleMarkerSymbol object (if below one)
		PointTag point =
			(PointTag)TagSupport.findAncestorWithClass(this, PointTag.class);

		if( point != null)
			point.getPointObject().setSymbol(symbol);

		// Also add symbol to LineTags SimpleMarkerSymbol object (if below one)
		LineTag line =
			(LineTag)TagSupport.findAncestorWithClass(this, LineTag.class);

		if( line != null)
			line.getLineObject().setSymbol(symbol);

		// Also add symbol to PolygonTags SimpleMarkerSymbol object (if below one)
		PolygonTag polygon =
			(PolygonTag)TagSupport.findAncestorWithClass(this, PolygonTag.class);

		if( polygon != null)
			polygon.getPolygonObject().setSymbol(symbol);

		// Also add symbol to DisplayFeaturesTag SimpleMarkerSymbol object (if below one)
		DisplayFeaturesTag displayFeaturesTag =
			(DisplayFeaturesTag)TagSupport.findAncestorWithClass(this, DisplayFeaturesTag.class);

		if( displayFeaturesTag != null )
			displayFeaturesTag.setSymbolObject(symbol);

		// Also add symbol to SimpleRendererTag SimpleMarkerSymbol object (if below one)
		SimpleRendererTag simpleRendererTag =
			(SimpleRendererTag)TagSupport.findAncestorWithClass(this, SimpleRendererTag.class);

		if( simpleRendererTag != null )
			simpleRendererTag.getSimpleRenderer().setSymbol(symbol);

		// Also add symbol to ExactTag SimpleMarkerSymbol object (if below one)
		ExactTag exactTag =
			(ExactTag)TagSupport.findAncestorWithClass(this, ExactTag.class);

		if( exactTag != null )
			exactTag.setSymbol(symbol);

		// Also add symbol to RangeTag SimpleMarkerSymbol object (if below one)
		RangeTag rangeTag =
			(RangeTag)TagSupport.findAncestorWithClass(this, RangeTag.class);

		if( rangeTag != null )
			rangeTag.setSymbol(symbol);

		// Also add symbol to OtherTag SimpleMarkerSymbol object (if below one)
		OtherTag otherTag =
			(OtherTag)TagSupport.findAncestorWithClass(this, OtherTag.class);

		if( otherTag != null )
			otherTag.setSymbol(symbol);

		// Also add symbol to TargetLayersTag SimpleMarkerSymbol object (if below one)
		TargetLayerTag targetLayerTag =
			(TargetLayerTag)TagSupport.findAncestorWithClass(this, TargetLayerTag.class);

		// Given to the buffer selection only when TargetLayerTag is the immediate parent, compared
		// by class name ignoring case. A deeper TargetLayerTag ancestor is skipped.
		if( (targetLayerTag != null) &&
		    (getParent().getClass().getName().equalsIgnoreCase(
          "com.esri.aims.mtier.control.taglibraries.TargetLayerTag")) )
			targetLayerTag.setBufferSelectionSymbol(symbol);

		// Also add symbol to BufferTag SimpleMarkerSymbol object (if below one)
		BufferTag bufferTag =
			(BufferTag)TagSupport.findAncestorWithClass(this, BufferTag.class);

		// Same immediate-parent rule as for TargetLayerTag.
		if( (bufferTag != null) &&
		    (getParent().getClass().getName().equalsIgnoreCase(
          "com.esri.aims.mtier.control.taglibraries.BufferTag")) )
			bufferTag.setBufferSelectionSymbol(symbol);
	}

	public int doStartTag()
		throws JspException
	{
		return(Tag.EVAL_BODY_INCLUDE);
	}

	public int doEndTag()
		throws JspException
	{
		// Runs after the body. This tag's attributes are the only input to the symbol.
		otherDoEndTagOperations();
		return(Tag.EVAL_PAGE);
	}

	 /**
	 * Release all allocated resources.
	 *
	 */
	public void release()
	{
		// Resets all attributes so the next use of a pooled handler sees every option unset.
		super.release();
		transparency = null;
		antialiasing = null;
		useCentroid = null;
		overlap = null;
		outline = null;
		shadow = null;
		color = null;
		type = null;
		width = null;
	}
} // end of SimpleMarkerSymbolTag
