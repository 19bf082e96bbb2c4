package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.map.dpy.DisplayArea;

/**
 * The <code>ScaleDependentRenderer</code> class is used to limit information to a range
 * of scale. If scale is beyond the range defined, annotation will not be drawn.
 * <br><br>
 * After creating a ScaleDependentRenderer, use the methods
 * <code>setRange(minScale, maxScale)</code>,
 * <code>setMinimumScale(minScale)</code> or
 * <code>setMaximumScale(maxScale)</code> to define range values for
 * the required {@link Renderer}. An explicite renderer must be defined
 * with the method <code>setRenderer</code>.
 */
public interface ScaleDependentRenderer extends Renderer{

	/**
	 * Returns a {@link Renderer} used within a <code>ScaleDependentRenderer</code>.
	 * @return renderer A Renderer instance.
	 */
	public Renderer getRenderer();

	/**
	 * Sets the {@link Renderer} of the <code>ScaleDependentRenderer</code>. This
	 * renderer must be defined explicitly.
	 * @param renderer The Renderer to be used.
	 */
	public void setRenderer(Renderer renderer);

	/**
	 * Checks if <code>displayArea</code> is within the defined range.
	 * @param displayArea A <code>DisplayArea</code> indicating the current
	 * visual geographical scope.
	 * @return A <code>boolean</code> value indicating if the <code>DisplayArea</code>' zoom level is within
	 * range (minScale, maxScale).
	 */
	public boolean inRange(DisplayArea displayArea);

	/**
	 * Checks if <code>scale</code> is within the defined range.
	 * @param scale A <code>double</code> value <code>>0</code>
	 * that defines the display's scale.
	 * @return A <code>boolean</code> value indicating if the <code>DisplayArea</code>' zoom level is within
	 * range (minScale, maxScale).
	 */
	public boolean inRange(double scale);

	/**
	 * Gets the maximum value of the allowed range.
	 * @return A <code>double</code> value indicating the maximum scale allowed.
	 */
	public double getMaximumScale();

	/**
	 * Gets the minimum value of the allowed range.
	 * @return A <code>double</code> value indicating the minimum scale allowed.
	 */
	public double getMinimumScale();

	/**
	 * Sets the maximum value of the allowed range.
	 * @param maxScale A <code>double</code> indicating the maximum scale allowed.
	 */
	public void setMaximumScale(double maxScale);

	/**
	 * Sets the minimum value of the allowed range.
	 * @param minScale A <code>double</code> indicating the minimum scale allowed.
	 */
	public void setMinimumScale(double minScale);

	/**
	 * Sets the range values for a scale. Default, although not recommended, for
	 * both in this case is <code>0</code>.
	 * @param minScale A <code>double</code> value >= 0 indicating the minimum scale allowed.
	 * @param maxScale A <code>double</code> value >= 0 indicating the maximum scale allowed.
	 */
	public void setRange(double minScale, double maxScale);
}
