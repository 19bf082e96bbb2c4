/*
 * Holds a shield symbol with a text label: font name, color, style and size, shadow, shield type,
 * label mode and minimum size. Setters store and getters return fields unchanged, and getType
 * reports "Shield".
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class ShieldSymbol extends Symbol {
	private String font = "arial";
	private String fontColor = "0,0,0";
	private String fontStyle = ShieldSymbol.REGULAR;
	private String shadow = null;
	/**
	 * shieldType is a free string defaulting to "interstate"; no constant lists other choices and
	 * the setter checks nothing.
	 */
	private String shieldType = "interstate";
	private String labelMode = ShieldSymbol.NUMERICONLY;

	/**
	 * minSize defaults to 1 and fontSize to 12; both are stored without range checks.
	 */
	private long minSize = 1;
	private long fontSize = 12;

	/**
	 * antialiasing starts true here, unlike every other symbol class in this package, which starts
	 * it false.
	 */
	private boolean antialiasing = true;

	public static final String REGULAR = "regular";
	public static final String BOLD = "bold";
	public static final String ITALIC = "italic";
	public static final String UNDERLINE = "underline";
	public static final String OUTLINE = "outline";
	public static final String BOLDITALIC = "bolditalic";

	/**
	 * Label mode names; labelMode defaults to NUMERICONLY.
	 */
	public static final String FULL = "full";
	public static final String NUMERICONLY = "numericonly";

	public String getType() {
		return "Shield";
	}

	public void setFont(String value) {
		this.font = value;
	}

	public void setAntialiasing(boolean value) {
		this.antialiasing = value;
	}

	public void setFontSize(long value) {
		this.fontSize = value;
	}

	public void setFontStyle(String value) {
		this.fontStyle = value;
	}

	public void setFontColor(String value) {
		this.fontColor = value;
	}

	public void setShadow(String value) {
		this.shadow = value;
	}

	public void setShieldType(String value) {
		this.shieldType = value;
	}

	public void setLabelMode(String value) {
		this.labelMode = value;
	}

	public void setMinSize(long value) {
		this.minSize = value;
	}

	public boolean isAntialiasing() {
		return this.antialiasing;
	}

	public String getFont() {
		return this.font;
	}

	public long getFontSize() {
		return this.fontSize;
	}

	public String getFontStyle() {
		return this.fontStyle;
	}

	public String getFontColor() {
		return this.fontColor;
	}

	public String getShadow() {
		return this.shadow;
	}

	public String getShieldType() {
		return this.shieldType;
	}

	public String getLabelMode() {
		return this.labelMode;
	}

	public long getMinSize() {
		return this.minSize;
	}
}
