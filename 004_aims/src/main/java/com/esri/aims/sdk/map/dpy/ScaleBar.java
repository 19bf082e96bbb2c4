/*
 * Holds scale-bar display attributes as plain strings and converts them to and from a SCALEBAR AXL
 * element. fromAXL copies all eighteen attributes from a ScaleBarElement and overwrites every
 * field, even with null. toAXL creates a new element and sets only the fields that are non-null.
 * Every field starts null, so a newly built instance sets no attributes on the element.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.ui.ScaleBarElement;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
* You should use this class as a data holder to 
* get information about the scalebar element.
*/
public class ScaleBar extends SerializableElement implements AXLSerializable{

	/**
	 * Only coord has an initializer. The constructor nulls the other seventeen fields, so every
	 * field starts null either way.
	 */
	private String coord = null;
	private String barColor;
	private String barTransparency;
	private String antialiasing;
	private String overlap;
	private String outline;
	private String barWidth;
	private String font;
	private String fontColor;
	private String fontStyle;
	private String mapUnits;
	private String precision;
	private String round;
	private String scaleUnits;
	private String screenLength;
	private String fontSize;
	private String textTransparency;
	private String mode;

	public void fromAXL(ElementNode node) throws IOException{
		// A null node throws IOException, whereas toAXL rejects a null document with
		// IllegalArgumentException.
		if (node==null)
			throw new IOException();

		// Nodes of any other type are ignored, and the current values stay as they were.
		if (node instanceof ScaleBarElement){
			ScaleBarElement sb = (ScaleBarElement)node;
			coord  = sb.getCoord();
			barColor      = sb.getBarcolor();
			barTransparency= sb.getBartransparency();
			antialiasing   = sb.getantialiasing();
			outline        = sb.getOutline();
			overlap        = sb.getOverlap();
			barWidth       = sb.getBarwidth();
			font           = sb.getfont();
			fontColor      = sb.getFontcolor();
			fontStyle      = sb.getFontStyle();
			mapUnits       = sb.getMapUnits();
			precision      = sb.getprecision();
			round          = sb.getround();
			scaleUnits     = sb.getScaleUnits();
			screenLength   = sb.getScreenlength();
			fontSize       = sb.getFontSize();
			textTransparency = sb.getTexttransparency();
			mode           = sb.getMode();
		}
	}

	public ElementNode toAXL(XmlDocument xmlDoc) throws IOException{
		if (xmlDoc == null)
			throw new IllegalArgumentException();
		// The cast assumes the document creates a ScaleBarElement for the SCALEBAR tag, and a null
		// result raises IncompleteDictionaryException.
		ScaleBarElement sb = (ScaleBarElement)xmlDoc.createElement("SCALEBAR");
		if (sb == null)
			throw new IncompleteDictionaryException();

		// Each null check keeps an unset attribute off the element. For example, if only coord and
		// mode are non-null, the output carries just those two.
		if (coord!=null)
			sb.setCoord(coord);
		if (barColor!=null)
			sb.setBarcolor(barColor);
		if (barTransparency!=null)
			sb.setBartransparency(barTransparency);
		if (antialiasing!=null)
			sb.setantialiasing(antialiasing);
		if (outline!=null)
			sb.setOutline(outline);
		if (overlap!=null)
			sb.setOverlap(overlap);
		if (barWidth!=null)
			sb.setBarwidth(barWidth);
		if (font!=null)
			sb.setfont(font);
		if (fontColor!=null)
			sb.setFontcolor(fontColor);
		if (fontStyle!=null)
			sb.setFontStyle(fontStyle);
		if (mapUnits!=null)
			sb.setMapUnits(mapUnits);
		if (precision!=null)
			sb.setprecision(precision);
		if (round!=null)
			sb.setround(round);
		if (scaleUnits!=null)
			sb.setScaleUnits(scaleUnits);
		if (screenLength!=null)
			sb.setScreenlength(screenLength);
		if (fontSize!=null)
			sb.setFontSize(fontSize);
		if (textTransparency!=null)
			sb.setTexttransparency(textTransparency);
		if (mode!=null)
			sb.setMode(mode);

		return sb;
	}

	public ScaleBar(){
		barColor     = null;
		barTransparency = null;
		antialiasing = null;
		outline      = null;
		overlap      = null;
		barWidth     = null;
		font         = null;
		fontColor    = null;
		fontStyle    = null;
		mapUnits     = null;
		precision    = null;
		round        = null;
		scaleUnits   = null;
		screenLength = null;
		fontSize     = null;
		textTransparency = null;
		mode         = null;
	}
}
