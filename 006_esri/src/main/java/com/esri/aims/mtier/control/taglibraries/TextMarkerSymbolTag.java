/*
 * Builds a TextMarkerSymbol from the tag's string attributes and hands it to the Text object of
 * the nearest enclosing TextTag. Each attribute left null keeps the symbol's own default, and
 * numeric ones are parsed here. TextTag creates its Text at its start tag, so this tag's end tag,
 * running inside that body, fills in the symbol before TextTag's end tag checks for one and falls
 * back to a default. Without a TextTag ancestor the symbol is built and dropped.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextMarkerSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TextMarkerSymbolTag extends TagSupport
{
	/**
	 * All attributes stay strings until the end tag; null means the page did not set it.
	 */
	private String transparency = null;
	private String antialiasing = null;
	private String fontSize = null;
	private String interval = null;
	private String font = null;
	private String fontColor = null;
	private String outline = null;
	private String glowing = null;
	private String blockout = null;
	private String printMode = null;
	private String fontStyle = null;
	private String angle = null;
	private String halignment = null;
	private String valignment = null;
	private String overlap = null;

	public String getTransparency()
	{
		return(transparency);
	}
	public void setTransparency(String transparency)
	{
		this.transparency = transparency;
	}

	public String getAntialiasing()
	{
		return(antialiasing);
	}
	public void setAntialiasing(String antialiasing)
	{
		this.antialiasing = antialiasing;
	}

	public String getFontColor()
	{
		return(fontColor);
	}
	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}

	public String getFontSize()
	{
		return(fontSize);
	}
	public void setFontSize(String fontSize)
	{
		this.fontSize = fontSize;
	}

	public String getInterval()
	{
		return(interval);
	}
	public void setInterval(String interval)
	{
		this.interval = interval;
	}

	public String getFont()
	{
		return(font);
	}
	public void setFont(String font)
	{
		this.font = font;
	}

	public String getOutline()
	{
		return(outline);
	}
	public void setOutline(String outline)
	{
		this.outline = outline;
	}

	public String getGlowing()
	{
		return(glowing);
	}
	public void setGlowing(String glowing)
	{
		this.glowing = glowing;
	}

	public String getBlockout()
	{
		return(blockout);
	}
	public void setBlockout(String blockout)
	{
		this.blockout = blockout;
	}

	public String getPrintMode()
	{
		return(printMode);
	}
	public void setPrintMode(String printMode)
	{
		this.printMode = printMode;
	}

	public String getFontStyle()
	{
		return(fontStyle);
	}
	public void setFontStyle(String fontStyle)
	{
		this.fontStyle = fontStyle;
	}

	public String getAngle()
	{
		return(angle);
	}
	public void setAngle(String angle)
	{
		this.angle = angle;
	}

	public String getHalignment()
	{
		return(halignment);
	}
	public void setHalignment(String halignment)
	{
		this.halignment = halignment;
	}

	public String getValignment()
	{
		return(valignment);
	}
	public void setValignment(String valignment)
	{
		this.valignment = valignment;
	}

	public String getOverlap()
	{
		return(overlap);
	}
	public void setOverlap(String overlap)
	{
		this.overlap = overlap;
	}

	public void otherDoEndTagOperations()
	{
		// Read once from the static flag of MapTag; when on, antialiasing and overlap end up false
		// even if the page asks for true.
		boolean debugOn = MapTag.debugMode;

		// create symbol
		TextMarkerSymbol textMarkerSymbol = new TextMarkerSymbol();

		if (getAntialiasing() != null)
		{
			// Matches "true" in any case; any other non-null value, such as "yes", turns
			// antialiasing off.
			if (getAntialiasing().equalsIgnoreCase("true"))
			{
				textMarkerSymbol.setAntialiasing(true);
        if (debugOn)
          textMarkerSymbol.setAntialiasing(false);
			}
			else
				textMarkerSymbol.setAntialiasing(false);
		}

		if (getOverlap() != null)
		{
			// Same rule as antialiasing: "true" in any case sets overlap unless debug mode is on,
			// anything else clears it.
			if (getOverlap().equalsIgnoreCase("true"))
			{
				textMarkerSymbol.setOverlap(true);
        if (debugOn)
				  textMarkerSymbol.setOverlap(false);
			}
			else
				textMarkerSymbol.setOverlap(false);
		}

		// Angle and transparency go through DoubleConversion, while fontSize and interval below
		// use Long.parseLong, which throws NumberFormatException for text such as "10.5"; that
		// exception is not caught and leaves doEndTag.
		if (getAngle() != null)
			textMarkerSymbol.setAngle(DoubleConversion.stringToDouble(getAngle()));

		if (getBlockout() != null)
			textMarkerSymbol.setBlockout(getBlockout());

		if (getFont() != null)
			textMarkerSymbol.setFont(getFont());

		if (getFontColor() != null)
			textMarkerSymbol.setFontColor(getFontColor());

		if (getFontSize() != null)
			textMarkerSymbol.setFontSize(Long.parseLong(getFontSize()));

		if (getFontStyle() != null)
			textMarkerSymbol.setFontStyle(getFontStyle());

		if (getGlowing() != null)
			textMarkerSymbol.setGlowing(getGlowing());

		if (getHalignment() != null)
			textMarkerSymbol.setHAlignment(getHalignment());

		if (getInterval() != null)
			textMarkerSymbol.setInterval(Long.parseLong(getInterval()));

		if (getOutline() != null)
			textMarkerSymbol.setOutline(getOutline());

		if (getPrintMode() != null)
			textMarkerSymbol.setPrintMode(getPrintMode());

		if (getTransparency() != null)
			textMarkerSymbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));

		if (getValignment() != null)
			textMarkerSymbol.setVAlignment(getValignment());

		// findAncestorWithClass walks up all ancestors, so the symbol reaches the nearest TextTag
		// even with other tags in between.
		TextTag parent = (TextTag)findAncestorWithClass(this, TextTag.class);
		if (parent != null)
			parent.getTextObject().setTextMarkerSymbol(textMarkerSymbol);
	}

	public int doStartTag() throws JspException
	{
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Builds and attaches the symbol at the end tag, after any body, then continues the page.
	 */
	public int doEndTag() throws JspException
	{
		otherDoEndTagOperations();
		return EVAL_PAGE;
	}

	public void release()
	{
		// reset properties for re-use of the object
		super.release();
		// Every field returns to null, matching its initializer, so a pooled handler does not
		// carry attributes into its next use.
		transparency = null;
		antialiasing = null;
		fontSize = null;
		interval = null;
		font = null;
		fontColor = null;
		outline = null;
		glowing = null;
		blockout = null;
		printMode = null;
		fontStyle = null;
		angle = null;
		halignment = null;
		valignment = null;
		overlap = null;
	}
}
