/*
 * Holds a plain marker symbol: marker shape, color, width, outline, shadow, centroid use,
 * transparency, antialiasing and overlap. Setters store and getters return fields unchanged, and
 * getType reports "SimpleMarker".
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class SimpleMarkerSymbol extends Symbol {
	private double transparency = 1.0;
	private boolean antialiasing = false;
	/**
	 * useCentroid starts true, the opposite of the RasterMarkerSymbol default.
	 */
	private boolean useCentroid = true;
	private boolean overlap = true;
	/**
	 * outline and shadow start null and stay null until set, so callers reading them must allow
	 * for null.
	 */
	private String outline = null;
	private String shadow = null;
	private String color = "0,0,0";
	/**
	 * Defaults to CIRCLE; setMarkerType stores any string, not only the five shape constants.
	 */
	private String markerType = SimpleMarkerSymbol.CIRCLE;

	/**
	 * width defaults to 3 and is stored without range checks.
	 */
	private long width = 3;

	public static final String CIRCLE = "circle";
	public static final String TRIANGLE = "triangle";
	public static final String SQUARE = "square";
	public static final String CROSS = "cross";
	public static final String STAR = "star";

	public String getType() {
		return "SimpleMarker";
	}

	public void setTransparency(double value) {
		this.transparency = value;
	}

	public void setAntialiasing(boolean value) {
		this.antialiasing = value;
	}

	public void setUseCentroid(boolean value) {
		this.useCentroid = value;
	}

	public void setOutline(String value) {
		this.outline = value;
	}

	public void setShadow(String value) {
		this.shadow = value;
	}

	public void setColor(String value) {
		this.color = value;
	}

	public void setMarkerType(String value) {
		this.markerType = value;
	}

	public void setWidth(long value) {
		this.width = value;
	}

	public long getWidth() {
		return this.width;
	}

	public double getTransparency() {
		return this.transparency;
	}

	public boolean isAntialiasing() {
		return this.antialiasing;
	}

	public boolean isUseCentroid() {
		return this.useCentroid;
	}

	public String getOutline() {
		return this.outline;
	}

	public String getShadow() {
		return this.shadow;
	}

	public String getColor() {
		return this.color;
	}

	public String getMarkerType() {
		return this.markerType;
	}
	
	public void setOverlap(boolean value) {
      this.overlap = value;
   }
   
   public boolean isOverlap() {
      return this.overlap;
   }
}
