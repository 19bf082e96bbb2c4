/*
 * Reads and writes the attributes of a FONTSYMBOL tag, with each getter falling back to a fixed
 * default so callers get usable size, style and color values even from incomplete XML.
 */
package com.esri.aims.sdk.axl.map;

/**  
This ArcXML tag encodes a symbol for font point features.  
**/
public class FontSymbolElement extends SymbolElement {

	public static final String[] FontStyleConst = {
		"Regular", "Bold", "Italic", "Underline", "Outline", "BoldItalic"
	};

	public static final String TagName = "FONTSYMBOL";

	/**
	 * A negative value yields 8, and so does a value that fails to parse: "-3" and "abc" both
	 * return 8, while "12" returns 12.
	 */
	public int getSize() {
		// this method returns 8 as default value if any error occurs
		try {
			int i = Integer.parseInt(getAttribute("size"));

			if (i >= 0) {
				return i;
			} else
				return 8;
		} catch (Exception e) {
			return 8;
		}
	}
	public int getFontSize() {
		// this method returns 8 as default value if any error occurs
		String s;

		// fontsize takes precedence over size, so a tag with fontsize 14 and size 10 reports 14;
		// only when both are empty is 8 returned without parsing.
		if (!Util.isEmptyAttribute(getAttribute("fontsize")))
			s = getAttribute("fontsize");
		else if (!Util.isEmptyAttribute(getAttribute("size")))
			s = getAttribute("size");
		else
			return 8;
		try {
			int i = Integer.parseInt(s);

			if (i >= 0) {
				return i;
			} else
				return 8;
		} catch (Exception e) {
			return 8;
		}
	}

	public void setSize(int size) {
		setAttribute("size", new Integer(size).toString());
	}

	public void setFontSize(int size) {
		setAttribute("fontsize", new Integer(size).toString());
	}

	public String getFontStyle() {
		// Legal values: Regular Bold Italic Underline Outline BoldItalic
		String s;

		// The value is matched case-insensitively and returned in its canonical spelling, so
		// "bolditalic" gives "BoldItalic"; an empty or unknown style gives "Regular", the first
		// entry.
		if (!Util.isEmptyAttribute(getAttribute("fontstyle")))
			s = getAttribute("fontstyle");
		else if (!Util.isEmptyAttribute(getAttribute("style")))
			s = getAttribute("style");
		else
			return FontStyleConst[0];

		for (int i = 0; i < FontStyleConst.length; i++)
			if (s.equalsIgnoreCase(FontStyleConst[i]))
				return FontStyleConst[i];

		return FontStyleConst[0];
	}

	public void setStyle(String style) {
		setAttribute("style", style);
	}
	public void setFontStyle(String style) {
		setAttribute("fontstyle", style);
	}

	public String getFont() {
		if (Util.isEmptyAttribute(getAttribute("font")))
			return null;
		else
			return getAttribute("font");
	}
	public void setFont(String font) {
		setAttribute("font", font);
	}

	public java.awt.Color getFontColor() {
		return Util.getColor(getAttribute("fontcolor"), java.awt.Color.black);
	}

	/**
	 * Alpha is fixed at 0xff, so this overload always writes an opaque color, whereas the Color
	 * overload keeps the color's own alpha.
	 */
	public void setFontColor(int r, int g, int b) {
		setAttribute("fontcolor", Util.setColor(r, g, b, 0xff));
	}

	public void setFontColor(java.awt.Color color) {
		setAttribute("fontcolor", Util.setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
	}

}
