/*
 * Holds a marker drawn from an image: image and URL strings, X and Y size, hot spot, shadow,
 * centroid use, transparency, antialiasing and overlap. Accessors store and return fields as
 * given, and getType reports "RasterMarker".
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class RasterMarkerSymbol extends Symbol {
	private double transparency = 1.0;
	private boolean antialiasing = false;
	/**
	 * useCentroid starts false here, whereas SimpleMarkerSymbol starts its own useCentroid at
	 * true.
	 */
	private boolean useCentroid = false;
	private boolean overlap = true;
	/**
	 * Size and hot spot coordinates all default to 0 and are stored unchecked; nothing keeps the
	 * hot spot inside the size.
	 */
	private long sizeX = 0;
	private long sizeY = 0;
	private long hotSpotX = 0;
	private long hotSpotY = 0;
	/**
	 * shadow, URL and image start null, so their getters return null until set.
	 */
	private String shadow = null;
	private String URL = null;
	private String image = null;

	public String getType() {
		return "RasterMarker";
	}

	public void setTransparency(double value) {
		this.transparency = value;
	}

	public double getTransparency() {
		return this.transparency;
	}

	public void setUseCentroid(boolean value) {
		this.useCentroid = value;
	}

	public boolean isUseCentroid() {
		return this.useCentroid;
	}

	public void setAntialiasing(boolean value) {
		this.antialiasing = value;
	}

	public boolean isAntialiasing() {
		return this.antialiasing;
	}

	public void setSizeX(long value) {
		this.sizeX = value;
	}

	public long getSizeX() {
		return this.sizeX;
	}

	public void setSizeY(long value) {
		this.sizeY = value;
	}

	public long getSizeY() {
		return this.sizeY;
	}

	public void setHotSpotY(long value) {
		this.hotSpotY = value;
	}

	public long getHotSpotY() {
		return this.hotSpotY;
	}

	public void setHotSpotX(long value) {
		this.hotSpotX = value;
	}

	public long getHotSpotX() {
		return this.hotSpotX;
	}

	public void setShadow(String value) {
		this.shadow = value;
	}

	public String getShadow() {
		return this.shadow;
	}

	public void setURL(String value) {
		this.URL = value;
	}

	public String getURL() {
		return this.URL;
	}

	public void setImage(String value) {
		this.image = value;
	}

	public String getImage() {
		return this.image;
	}

	public void setOverlap(boolean value) {
		this.overlap = value;
	}

	public boolean isOverlap() {
		return this.overlap;
	}
}
