/*
 * Holds a text marker symbol: font name, size, color and style, horizontal and vertical alignment,
 * angle, outline, glowing, blockout, shadow, interval, print mode, transparency, antialiasing and
 * overlap. Getters and setters only return and store fields, and getType reports "TextMarker". The
 * constructor holds the only behaviour: it reads the static SimplePolygonSymbol.counter and, when
 * that is non-zero, inverts the static Symbol.toggled flag, so creating instances changes state
 * shared by every Symbol.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class TextMarkerSymbol extends Symbol {
	/**
	 * blockout, outline, shadow and glowing all start null, so their getters return null until
	 * set.
	 */
	private String blockout = null;
	private String font = "arial";
	private String fontColor = "0,0,0";
	private long fontSize = 10;
	private String fontStyle = TextMarkerSymbol.REGULAR;
	/**
	 * hAlignment defaults to RIGHT through the constant, while vAlignment is the literal "top"
	 * with no matching constant; neither setter checks its value.
	 */
	private String hAlignment = TextMarkerSymbol.RIGHT;
	private String outline = null;
	private String shadow = null;
	private String vAlignment = "top";
	/**
	 * angle starts at 0.0 and interval at 0; setAngle stores any double and does not wrap it into
	 * a fixed range.
	 */
	private double angle = 0.0;
	private boolean antialiasing = false;
	private String glowing = null;
	private long interval = 0;
	private boolean overlap = true;
	/**
	 * printMode defaults to NONE; TITLECAPS, ALLUPPER and ALLLOWER are the other print mode names
	 * defined here.
	 */
	private String printMode = TextMarkerSymbol.NONE;
	private double transparency = 1.0;

	public static final String REGULAR = "regular";
	public static final String BOLD = "bold";
	public static final String ITALIC = "italic";
	public static final String UNDERLINE = "underline";
	public static final String OUTLINE = "outline";
	public static final String BOLDITALIC = "bolditalic";

	public static final String LEFT = "left";
	public static final String CENTER = "center";
	public static final String RIGHT = "right";

	public static final String TITLECAPS = "titlecaps";
	public static final String ALLUPPER = "allupper";
	public static final String ALLLOWER = "alllower";
	public static final String NONE = "none";
	
	/**
	 * Each construction while counter is non-zero inverts toggled once, so its final value depends
	 * on how many instances are built. With counter 1 and toggled false, one new symbol leaves it
	 * true and a second returns it to false. With counter 0 nothing changes. The flag is static,
	 * so every reader of Symbol.toggled sees the flip.
	 */
	public TextMarkerSymbol () {
      if (SimplePolygonSymbol.counter != 0) {
         Symbol.toggled = !Symbol.toggled;
      }
   }

	public String getType() {
		return "TextMarker";
	}

	public double getTransparency() {
		return this.transparency;
	}

	public boolean isAntialiasing() {
		return this.antialiasing;
	}

	public boolean isOverlap() {
		return this.overlap;
	}

	public String getFont() {
		return this.font;
	}

	public long getFontSize() {
		return this.fontSize;
	}

	public String getFontColor() {
		return this.fontColor;
	}

	public String getOutline() {
		return this.outline;
	}

	public String getGlowing() {
		return this.glowing;
	}

	public String getBlockout() {
		return this.blockout;
	}

	public long getInterval() {
		return this.interval;
	}

	public double getAngle() {
		return this.angle;
	}

	public String getHAlignment() {
		return this.hAlignment;
	}

	public String getVAlignment() {
		return this.vAlignment;
	}

	public String getPrintMode() {
		return this.printMode;
	}

	public String getFontStyle() {
		return this.fontStyle;
	}

	public String getShadow() {
		return this.shadow;
	}

	public void setTransparency(double value) {
		this.transparency = value;
	}

	public void setAntialiasing(boolean value) {
		this.antialiasing = value;
	}

	public void setFont(String value) {
		this.font = value;
	}

	public void setFontSize(long value) {
		this.fontSize = value;
	}

	public void setFontStyle(String value) {
		this.fontStyle = value;
	}

	public void setInterval(long value) {
		this.interval = value;
	}

	public void setAngle(double value) {
		this.angle = value;
	}

	public void setFontColor(String value) {
		this.fontColor = value;
	}

	public void setOutline(String value) {
		this.outline = value;
	}

	public void setGlowing(String value) {
		this.glowing = value;
	}

	public void setBlockout(String value) {
		this.blockout = value;
	}

	public void setPrintMode(String value) {
		this.printMode = value;
	}

	public void setHAlignment(String value) {
		this.hAlignment = value;
	}

	public void setVAlignment(String value) {
		this.vAlignment = value;
	}

	public void setOverlap(boolean value) {
		this.overlap = value;
	}

	public void setShadow(String shadow) {
		this.shadow = shadow;
	}
}
