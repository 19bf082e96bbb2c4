/*
 * Holds a plain line symbol: color, line type, cap and join types, width, transparency,
 * antialiasing and overlap. Accessors store and return fields as given, and getType reports
 * "SimpleLine". SimplePolygonSymbol reuses SOLID from here as its boundary type default.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class SimpleLineSymbol extends Symbol {
	private double transparency = 1.0;
	private boolean antialiasing = false;
	private boolean overlap = true;
	private String color = "0,0,0";
	private String lineType = SimpleLineSymbol.SOLID;
	/**
	 * capType and joinType default to the literal strings "butt" and "round"; SimplePolygonSymbol
	 * defines matching BUTT and ROUND constants, but nothing here checks the values.
	 */
	private String capType = "butt";
	private String joinType = "round";
	/**
	 * width starts at 0 and is stored unchecked.
	 */
	private long width = 0;

	/**
	 * Dash pattern names for setLineType, which accepts any string.
	 */
	public static final String SOLID = "solid";
	public static final String DASH = "dash";
	public static final String DOT = "dot";
	public static final String DASH_DOT = "dash_dot";
	public static final String DASH_DOT_DOT = "dash_dot_dot";

	public String getType() {
		return "SimpleLine";
	}

	public void setTransparency(double value) {
		this.transparency = value;
	}

	public void setAntialiasing(boolean value) {
		this.antialiasing = value;
	}

	public void setColor(String value) {
		this.color = value;
	}

	public void setLineType(String value) {
		this.lineType = value;
	}

	public void setWidth(long value) {
		this.width = value;
	}

	public void setCapType(String value) {
		this.capType = value;
	}

	/**
	 * @param value
	 *            the joinType to set
	 */
	public void setJoinType(String value) {
		this.joinType = value;
	}

	public String getJoinType() {
		return this.joinType;
	}

	public double getTransparency() {
		return this.transparency;
	}

	public String getCapType() {
		return this.capType;
	}

	public long getWidth() {
		return this.width;
	}

	public String getLineType() {
		return this.lineType;
	}

	public String getColor() {
		return this.color;
	}

	public boolean isAntialiasing() {
		return this.antialiasing;
	}

	public void setOverlap(boolean value) {
		this.overlap = value;
	}

	public boolean isOverlap() {
		return this.overlap;
	}
}
