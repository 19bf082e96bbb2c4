/*
 * Holds a polygon symbol made of a fill part and a boundary part. Each part has its own color,
 * type and transparency, and the boundary also has a width, cap and join types and an on/off flag.
 * A separate overall transparency, antialiasing and overlap apply to the whole symbol. Every
 * setter stores its argument unchanged and every getter returns it, with "SimplePolygon" as the
 * type tag. The static counter is shared state that TextMarkerSymbol's constructor reads.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class SimplePolygonSymbol extends Symbol {
	/**
	 * Overall transparency starts at -0.1, unlike fillTransparency and boundaryTransparency, which
	 * start at 1.0. setTransparency stores any value, so code reading getTransparency must expect
	 * a negative default.
	 */
	private double transparency = -0.1;
	/**
	 * fillInterval defaults to 6 and is stored without a range check.
	 */
	private long fillInterval = 6;
	private double fillTransparency = 1.0;
	private double boundaryTransparency = 1.0;
	private boolean antialiasing = false;
	/**
	 * boundary starts true; setBoundary(false) leaves the stored boundary color, type, width and
	 * transparency untouched.
	 */
	private boolean boundary = true;
	private boolean overlap = true;
	private String fillColor = "0,200,0";
	private String fillType = SimplePolygonSymbol.SOLID;

	private String boundaryColor = "0,0,0";
	/**
	 * Taken from SimpleLineSymbol.SOLID, which holds the same string "solid" as this class's own
	 * SOLID, so the default value is identical either way.
	 */
	private String boundaryType = SimpleLineSymbol.SOLID;
	private String boundaryCapType = SimplePolygonSymbol.BUTT;
	private String boundaryJoinType = SimplePolygonSymbol.ROUND;
	private long boundaryWidth = 1;

	/**
	 * One flat list of names for caps, joins, line types and fill types; no setter checks
	 * membership, so any string is stored.
	 */
	public static final String BUTT = "butt";
	public static final String ROUND = "round";
	public static final String SQUARE = "square";
	public static final String MITER = "miter";
	public static final String BEVEL = "bevel";
	public static final String SOLID = "solid";
	public static final String DASH = "dash";
	public static final String DOT = "dot";
	public static final String DASH_DOT = "dash_dot";
	public static final String DASH_DOT_DOT = "dash_dot_dot";
	public static final String BDIAGONAL = "bdiagonal";
	public static final String FDIAGONAL = "fdiagonal";
	public static final String CROSS = "cross";
	public static final String DIAGCROSS = "diagcross";
	public static final String HORIZONTAL = "horizontal";
	public static final String VERTICAL = "vertical";
	public static final String GRAY = "gray";
	public static final String LIGHTGRAY = "lightgray";
	public static final String DARKGRAY = "darkgray";
	
	/**
	 * A static int starting at 0 and shared by the whole process. The TextMarkerSymbol constructor
	 * flips Symbol.toggled whenever this is non-zero, so changing it changes what that constructor
	 * does.
	 */
	public static int counter;

	public String getType() {
		return "SimplePolygon";
	}

	public void setTransparency(double value) {
		this.transparency = value;
	}

	public void setAntialiasing(boolean value) {
		this.antialiasing = value;
	}

	public void setFillColor(String value) {
		this.fillColor = value;
	}

	public void setFillInterval(long value) {
		this.fillInterval = value;
	}

	public void setFillType(String value) {
		this.fillType = value;
	}

	public void setFillTransparency(double value) {
		this.fillTransparency = value;
	}

	public void setBoundaryWidth(long value) {
		this.boundaryWidth = value;
	}

	public void setBoundaryColor(String value) {
		this.boundaryColor = value;
	}

	public void setBoundaryType(String value) {
		this.boundaryType = value;
	}

	public void setBoundaryCapType(String value) {
		this.boundaryCapType = value;
	}

	public void setBoundaryJoinType(String value) {
		this.boundaryJoinType = value;
	}

	public void setBoundaryTransparency(double value) {
		this.boundaryTransparency = value;
	}

	public void setBoundary(boolean value) {
		this.boundary = value;
	}
	
	public void setOverlap(boolean value) {
      this.overlap = value;
   }
	
	public boolean isBoundary() {
		return this.boundary;
	}

	public double getTransparency() {
		return this.transparency;
	}

	public boolean isAntialiasing() {
		return this.antialiasing;
	}

	public String getFillColor() {
		return this.fillColor;
	}

	public long getFillInterval() {
		return this.fillInterval;
	}

	public String getFillType() {
		return this.fillType;
	}

	public double getFillTransparency() {
		return this.fillTransparency;
	}

	public long getBoundaryWidth() {
		return this.boundaryWidth;
	}

	public String getBoundaryColor() {
		return this.boundaryColor;
	}

	public String getBoundaryType() {
		return this.boundaryType;
	}

	public String getBoundaryCapType() {
		return this.boundaryCapType;
	}

	public String getBoundaryJoinType() {
		return this.boundaryJoinType;
	}

	public double getBoundaryTransparency() {
		return this.boundaryTransparency;
	}
	
	public boolean isOverlap() {
      return this.overlap;
   }
}
