package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.RendererElement;
import com.esri.aims.sdk.axl.map.ScaleDependentRendererElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.map.dpy.DisplayArea;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.util.Units;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.io.IOException;

/**
 * A scale dependent renderer is a viewing scale dependent renderer object
 * used to describe the ways in which symbols and symbology are applied to a set
 * of spatial features. Usually it consists of a viewing scale range along with a
 * renderer used for displaying features in this scale range.
 * <p>
 * A ScaleDependentRenderer describes a set of properties that define the range in
 * which another renderer is used to paint features.
 * 
 * @see Renderer
 */
public class BaseScaleDependentRenderer extends BaseRenderer
                                        implements ScaleDependentRenderer
{
//==========================================================
// Member variables.
//==========================================================

	/** The maximum scale. */
	private double  maximumScale;

	/** The minimum scale. */
	private double  minimumScale = 0.0;

	/** The scale dependent renderer. */
	private Renderer renderer;

//==========================================================
// Public methods.
//==========================================================

	/**
	 * Read renderer properties from the supplied {@link ElementNode} to
	 * attributes for this renderer.
	 * <p>
	 * This version does nothing.
	 *
	 * @param node An ElementNode.
	 * @throws IOException A problem was encountered reading the data.
	 */
	public void fromAXL(ElementNode node) throws IOException
	{
	}

	/**
	 * Read renderer properties from the supplied {@link ElementNode} to
	 * attributes for this renderer.
	 *
	 * @param node An ElementNode.
	 * @param unit The map unit used identifying a map scale depending on a 
	 *             real earth geometry. 
	 * @throws IOException A problem was encountered reading the data.
	 */
	public void fromAXL(ElementNode node, int unit) throws IOException
	{
		ScaleDependentRendererElement scaleDependentRendererElement;
		double                        minimumScale;
		double                        maximumScale;

		// Only a scale dependent renderer element carries the lower and upper scale attributes
		// read below; any other node type is rejected.
		if (node instanceof ScaleDependentRendererElement) {
			scaleDependentRendererElement = (ScaleDependentRendererElement)node;
		}
		else {
			throw new IllegalArgumentException();
		}

		// Validate the minimum scale and maximum scale.
		if (Util.isEmptyAttribute(scaleDependentRendererElement.getLower())) {
			// A missing lower bound means the range has no floor, so every scale down to zero
			// passes the minimum test.
			minimumScale = 0.0;
		}
		else {

			try {
				// The lower bound is text in the given map unit; it is converted to a numeric
				// scale before it is compared.
				minimumScale = Units.parseScale(scaleDependentRendererElement.getLower(), unit);
			}
			catch (Exception e) {
				// Every parse failure, whatever its type, is reported only as an IOException, so
				// the detail of the original exception is dropped.
				throw new IOException();
			}
		}

		if (Util.isEmptyAttribute(scaleDependentRendererElement.getUpper())) {
			// A missing upper bound means no ceiling: with Double.MAX_VALUE every finite scale
			// passes the maximum test.
			maximumScale = Double.MAX_VALUE;
		}
		else {

			try {
				maximumScale = Units.parseScale(scaleDependentRendererElement.getUpper(), unit);
			}
			catch (Exception e) {
				throw new IOException();
			}
		}

		// A negative lower bound is replaced by the layer's own minimum, so this needs a layer to
		// be set already. Without the fallback the setter would throw, because it rejects negative
		// values.
		if (minimumScale < 0.0) minimumScale = getLayer().getMinimumScale();
		// An upper bound of zero or less falls back to the layer's maximum. Zero is included here,
		// unlike the lower bound, because a maximum of zero would exclude every positive scale.
		if (maximumScale <= 0.0) maximumScale = getLayer().getMaximumScale();

		// Set the scale range.
		setMinimumScale(minimumScale);
		// The setters are called only after both bounds are settled, so a parse failure leaves the
		// previous range unchanged.
		setMaximumScale(maximumScale);
	}

	/**
	 * Get the {@link ElementNode} representation of this renderer.
	 *
	 * @param xmlDocument The parent document of the resultant ElementNode;
	 *                    must not be <CODE>null</CODE>.
	 * @return An ElementNode.
	 * @throws IOException A problem was encountered reading the data.
	 */
	public ElementNode toAXL(XmlDocument xmlDocument) throws IOException
	{
		ScaleDependentRendererElement scaleDependentRendererElement;
		int                           unit;

		if (xmlDocument == null) {
			throw new IllegalArgumentException();
		}
		else if ((scaleDependentRendererElement = (ScaleDependentRendererElement)xmlDocument.createElement("SCALEDEPENDENTRENDERER")) == null) {
			throw new IncompleteDictionaryException();
		}

		// The unit is taken from the layer chain (layer, layerset, display manager), so
		// serialising fails unless the renderer is attached to a layer.
		unit = getLayer().getLayerset().getDisplayManager().getMapUnit();

		// Set the settings.
		scaleDependentRendererElement.setRenderer((RendererElement)getRenderer().toAXL(xmlDocument));
		// The stored scales are map scales and are converted back to cartographic scales for
		// output, which mirrors the parsing done in fromAXL.
		scaleDependentRendererElement.setLower(Units.convertMapScaleToCartScale(getMinimumScale(),unit));
		scaleDependentRendererElement.setUpper(Units.convertMapScaleToCartScale(getMaximumScale(),unit));

		// The check comes after the bounds are set, so a missing inner element still produces a
		// partly filled node before the IOException is thrown.
		if (scaleDependentRendererElement.getRenderer() == null) {
			throw new IOException();
		}
		
		return scaleDependentRendererElement;
	}

	/**
	 * Draws the quick-reference symbol/icon for a particular feature at the position and size specified.
	 * <p>
	 * This version does nothing.
	 *
	 * @param graphics2D The graphics device on which to draw the symbol in the legend.
	 * @param feature A feature whose attributes are used to query the appropriate symbol in the renderer so that it is
	 *                drawn properly.
	 * @param width The width of the swatch.
	 * @param height The height of the swatch.
	 */
	public void drawSwatch(Graphics2D graphics2D, Feature feature, int width, int height)
	{
	}

	/**
	 * Gets the feature whose attributes are used to query the appropriate symbol in the renderer 
	 * so that it is drawn properly.
	 * <p>
	 * This version always returns null.
	 *
	 * @param type The swatch type.
	 * @return The sample feature of the swatch type specified.
	 */
	public Feature getLegendSwatchFeature(int type)
	{
		return null;
	}

	/**
	 * Gets the legend class.
	 * <p>
	 * This version always returns null.
	 *
	 * @param index The index of a legend class.
	 * @return The legend class specified by the index.
	 */
	public LegendClass getLegendClass(int index)
	{
		return null;
	}

	/**
	 * Returns the number of legend classes, which are used to describe a renderer in the legend.
	 * <p>
	 * This version always returns 0.
	 *
	 * @return A legend class count.
	 */
	public int getLegendClassCount()
	{
		return 0;
	}

	/**
	 * Gets the legend subtitle.
	 * <p>
	 * This version always returns null.
	 *
	 * @return The legend subtitle.
	 */
	public String getLegendSubtitle()
	{
		return null;
	}

	/**
	 * Get the query fields.
	 *
	 * @return The query fields.
	 */
	public Fields getQueryFields()
	{
		// The query fields come entirely from the wrapped renderer, so a renderer must be set
		// before this call.
		return getRenderer().getQueryFields();
	}

	/**
	 * Gets the maximum scale to use this renderer for.
	 *
	 * @return The maximum scale to use this renderer for.
	 */
	public double getMaximumScale()
	{
		return maximumScale;
	}

	/**
	 * Gets the minimum scale to use this renderer for.
	 *
	 * @return The minimum scale to use this renderer for.
	 */
	public double getMinimumScale()
	{
		return minimumScale;
	}


	/**
	 * Sets the maximum scale to use this renderer for.
	 * <p>
	 * By default the maximum scale is equal to Double.MAX_VALUE.
	 *
	 * @param maximumScale The maximum scale to use this renderer for.
	 * @throws IllegalArgumentException if maximumScale is negative.
	 */
	public void setMaximumScale(double maximumScale)
	{
		// Zero is accepted even though fromAXL replaces it with the layer maximum; only negative
		// values throw.
		if (maximumScale < 0.0) throw new IllegalArgumentException();
		this.maximumScale = maximumScale;
	}

	/**
	 * Sets the minimum scale to use this renderer for.
	 *
	 * @param minimumScale The minimum scale to use this renderer for.
	 * @throws IllegalArgumentException if minimumScale is negative.
	 */
	public void setMinimumScale(double minimumScale)
	{
		if (minimumScale < 0.0) throw new IllegalArgumentException();
		this.minimumScale = minimumScale;
	}

	/*
	 * Sets the scale range to use this renderer for.
	 *
	 * <p>This method is an aggregate function for calling both setMinimumScale() and setMaximumScale() in succession.
	 *
	 * @param minimumScale The minimum scale to use this renderer for.
	 * @param maximumScale The maximum scale to use this renderer for.
	 * @throws IllegalArgumentException if minimumScale or maximumScale is negative.
	 */
	public void setRange(double minimumScale, double maximumScale)
	{
		// Set the scale range.
		setMinimumScale(minimumScale);
		setMaximumScale(maximumScale);
	}

	/**
	 * Set the data layer to associate with this renderer.
	 * Sets this layer for the renderer internal to this renderer.
	 * @param layer The data layer to associate with this renderer.
	 */
	public void setLayer(FeatureLayer layer)
	{
		super.setLayer(layer);

		// Set layer for renderer internal to the scale dependent renderer.
		if (getRenderer() != null) {
			// The layer is pushed down so the wrapped renderer draws against the same layer. If a
			// renderer is set later it does not receive the layer from here.
			getRenderer().setLayer(getLayer());
		}
	}

	/**
	 * Gets the renderer internal to this scale dependent renderer.
	 *
	 * @return The renderer.
	 */
	public Renderer getRenderer()
	{
		return renderer;
	}

	/**
	 * Sets the renderer for this scale dependent renderer.
	 *
	 * @param renderer The renderer.
	 * @throws IllegalArgumentException if renderer is null.
	 */
	public void setRenderer(Renderer renderer)
	{
		// Rejecting null keeps drawCursor, getQueryFields and clone from failing on a missing
		// inner renderer once one has been set.
		if (renderer == null) throw new IllegalArgumentException();

		this.renderer = renderer;
	}

	/**
	 * Returns <CODE>true</CODE> the range is including the scale of the display area specified.
	 *
	 * @param displayArea A DisplayArea object.
	 * @return <CODE>true</CODE> if the range is including the scale of the display area specified.
	 */
	public boolean inRange(DisplayArea displayArea)
	{
		double          scale;

		// Get the scale from the inverse transform of the display area.
		scale = displayArea.getInverseTransform().getScale();

		return (inRange(scale));
	}

	/**
	 * Returns <CODE>true</CODE> the range is including the scale specified.
	 *
	 * @param scale The scale to determine whether it is in range.
	 * @return <CODE>true</CODE> the range is including the scale specified.
	 */
	public boolean inRange(double scale)
	{
		// Both ends are inclusive: a scale equal to either bound is in range.
		return ((minimumScale <= scale) && (scale <= maximumScale));
	}

	/**
	 * Iteratively draws graphic representation of each feature form the cursor
	 * specified onto the display area associated with the graphics device, using
	 * the internal renderer, if the current view scale is in range.
	 *
	 * @param graphics2D The graphics2D to draw the features to.
	 * @param cursor The Cursor to use as the façade for the dataset.
	 * @param feature_limit The feature limit passed on to the internal renderer.
	 * @throws InterruptedException Cursor communication to the feature set on disk 
	 *                              was interrupted (before completion).
	 */
	public void drawCursor(Graphics2D graphics2D, Cursor cursor, int feature_limit) throws InterruptedException
	{
		AffineTransform affineTransform;
		double          scaleX;

		try {

			// Get the affine transform.
			affineTransform = graphics2D.getTransform();

			// Create the inverse transform.
			affineTransform = affineTransform.createInverse();

			// Get the scale.
			scaleX = affineTransform.getScaleX();

			// Check the scale.
			if (inRange(scaleX)) {
				// Outside the range nothing is drawn and no exception is thrown, so out-of-range
				// features are skipped silently.
				getRenderer().drawCursor(graphics2D, cursor, feature_limit);
			}
		}
		catch (NoninvertibleTransformException e) {
			// A non-invertible transform (zero scale, for example) has no usable scale, so it is
			// reported as a bad argument.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Create a copy of this BaseScaleDependentRenderer with a clone of its internal renderer.
	 *
	 * @return A new BaseScaleDependentRenderer with the same renderer as the original BaseScaleDependentRenderer.
	 */
	public Object clone()
	{
		BaseScaleDependentRenderer baseScaleDependentRenderer;

		baseScaleDependentRenderer = new BaseScaleDependentRenderer();
		// The inner renderer is cloned and the scale range is copied. The copy has no layer.
		baseScaleDependentRenderer.setRenderer((Renderer)getRenderer().clone());
		baseScaleDependentRenderer.setRange(getMinimumScale(), getMaximumScale());
		return (baseScaleDependentRenderer);
	}

//==========================================================
// Constructors of BaseScaleDependentRenderer class.
//==========================================================

	/**
	 * Constructs a new BaseScaleDependentRenderer.
	 */
	public BaseScaleDependentRenderer()
	{
		super();
		// The default ceiling is Double.MAX_VALUE, so a new renderer is in range at every
		// non-negative scale.
		maximumScale = Double.MAX_VALUE;
	}
}
