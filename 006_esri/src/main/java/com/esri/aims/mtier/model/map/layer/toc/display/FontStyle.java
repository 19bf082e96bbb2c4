/*
 * A Font that also keeps underline and outline flags in its style value.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.Font;

public class FontStyle extends Font {

	public static final int UNDERLINE = 4;
	public static final int OUTLINE = 8;
	public static final int BOLDITALIC = (BOLD | ITALIC); // 3
	private int style;

	public FontStyle(String name, int style, int size) {
		// Only the bold and italic bits reach Font: style 5 (BOLD|UNDERLINE) builds a bold font,
		// while getStyle returns 5.
		super(name, style & 3, size);
		this.style = style;
	}

	public int getStyle() {
		return style;
	}
}
