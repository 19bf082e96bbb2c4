package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;

/**
 * Interface for clipping edges of a projection
 */
public interface Horizon {
	/**
	 * The number of points around the horizon
	 * 
	 * @return The number of points around the horizon
	 */
	int size();

	/**
	 * The clipping algorithm.
	 * 
	 * @param polygon
	 *            The polygon to be clipped
	 * @param opts
	 *            Clipping options to be used
	 */
	FeatureGeometry clip(FeatureGeometry polygon, int opts);

	/**
	 * Checks to see if a point is inside a polygon
	 * 
	 * @param x
	 *            Point on the x axis
	 * @param y
	 *            Point on the y axis
	 * @return true if it is in bounds
	 */
	boolean inside(double x, double y);
}
