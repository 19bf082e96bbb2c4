/*
 * An XML element node for a LABEL whose getters and setters convert to and from string attributes:
 * font name, size and style, colour as an "r,g,b" triple, x and y as doubles, and the label text.
 * Nothing is cached, so each getter parses the current attribute on every call, and a change made
 * through the node's attributes shows up in the next get.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 *
 * A LabelElement Java Xml element object
 *
 */
public class LabelElement extends ElementNode
                         {

	/**
	 * MapNotesDictionary maps this tag to LabelElement, so parsed LABEL elements are built as this
	 * class.
	 */
	public final static String TagName = "LABEL";

	public int getFontSize()
	{
		// Integer.parseInt throws NumberFormatException unless the attribute holds a whole number;
		// unlike getColor, there is no fallback.
		return Integer.parseInt(this.getAttribute("fontsize"));
	}

	public void setFontSize(int size)
	{
		this.setAttribute("fontsize", new Integer(size).toString() );
	}

	public int getFontStyle()
	{
		return Integer.parseInt(this.getAttribute("fontstyle"));
	}

	public void setFontStyle(int style)
	{
		this.setAttribute("fontstyle", new Integer(style).toString() );
	}

	public String getFont()
	{
		return this.getAttribute("font");
	}

	public void setFont(String fontStr)
	{
		this.setAttribute("font", fontStr );
	}

	public Color getColor()
	{
		// Red is returned when anything fails: fewer than three tokens, a non-numeric part, or a
		// part outside 0 to 255, which the Color constructor rejects. Example: "0,128,255" gives
		// that colour, but "0,128" gives red.
		Color color = Color.red;
		try
		{
			String colorStr = this.getAttribute("color");
			StringTokenizer st = new StringTokenizer(colorStr, ",");

			color = new Color(Integer.parseInt(st.nextToken()),
				Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
		}
		catch(Exception ez)
		{

		}
		return color;
	}

	public void setColor(int r, int g, int b)
	{
		setColor(new Color(r,g,b));
	}

	public void setColor(Color color)
	{
		StringBuffer colStr = new StringBuffer();
		// Color(0,128,255) is written as "0,128,255", the format getColor parses; any alpha is
		// lost.
		colStr.append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue());
		this.setAttribute("color", colStr.toString() );
	}

	public double getY()
	{
		return Util.stringToDouble(this.getAttribute("y"), 0d);
	}

	public void setY(double y)
	{
		// Double.toString keeps a fraction part even for whole values, so 3 is stored as "3.0".
		this.setAttribute("y", new Double(y).toString() );
	}

	public double getX()
	{
		return Util.stringToDouble(this.getAttribute("x"), 0d);
	}

	public void setX(double x)
	{
		this.setAttribute("x", new Double(x).toString() );
	}

	public void setText(String text)
	{
		this.setAttribute("text", text );
	}

	public String getText()
	{
		return this.getAttribute("text");
	}




	
}
