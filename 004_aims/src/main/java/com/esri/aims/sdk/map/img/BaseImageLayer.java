package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.map.dpy.BaseDatasetLayer;
import com.esri.aims.sdk.util.FloatingPointCompare;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;

/**
 * Layer that shows data from an image dataset.
 */
public class BaseImageLayer extends BaseDatasetLayer implements ImageLayer {
	private Color transparentColor;
	private double transparency = 1.0;

	/**
	 * The color to interpret transparent pixels.
	 *
	 * @return Color -- color drawn for transparent pixels
	 */
	public Color getTransparentColor() {
		return this.transparentColor;
	}

	/**
	 * Sets color used to render transparent pixels.
	 *
	 * @param color Color to interpret transparent pixels as
	 */
	public void setTransparentColor(Color color) {
		this.transparentColor = color;
	}

	/**
	 * Returns the transparency for this layer. 0.0 is completely transparent.
	 * 1.0 is completely opaque.
	 */
	public double getTransparency() {
		return this.transparency;
	}

	/**
	 * Sets the transparency for the layer. 0.0 is completely transparent. 1.0
	 * is completely opaque. The default transparency is 1.0.
	 *
	 * @param transparency -- a value between 0.0 and 1.0
	 */
	public void setTransparency(double transparency) {
		this.transparency = transparency;
		setNeedsRedraw(REDRAW_FULL); // All changes to this
		// layer's properties
		// warrant a redraw
	}

	/**
	 * Image layers don't support being interrupted right now. Override to be
	 * able to halt after drawing each image in the set.
	 *
	 * @param drawing Thread that's drawing the layer
	 */
	public void cancel(Thread drawing) {
	}

	/**
	 *  Whether this layer is opaque or not
	 */
	public boolean isOpaque() {
		// Returns false when a transparent color is set, or when transparency differs from 1.0 by
		// FloatingPointCompare.ne.
		return !((transparentColor != null) || FloatingPointCompare.ne(transparency, 1.0));
	}

	/**
	 * Draws the image layer from the image dataset that overlaps the area being
	 * drawn.
	 *
	 * @param baseSpatialFilter -- the spatial filter instance that defines the
	 *        drawing area and map transformation
	 * @param graphic -- Graphics2D instance to draw the layer with
	 * @param drawLevel -- level of the layer being drawn (e.g. line, fill, etc)
	 * @throws InterruptedException if drawing is interrupted
	 */
	protected void drawFilter(BaseSpatialFilter baseSpatialFilter, Graphics2D graphic, int drawLevel)
		throws InterruptedException {
		// Images are drawn only at level 0; every other level does nothing.
		if (drawLevel != 0) {
			return;
		}

		Envelope drawEnvelope = (Envelope) baseSpatialFilter.getGeometry();
		Cursor c = getDataset().search(baseSpatialFilter);

		if (c != null) {
			while (c.hasMore()) {
				Image image = (Image) c.next();

				// quit if layer has been asked to stop drawing
				if (getLayerset() != null && getLayerset().getDisplayManager() != null && getLayerset()
					.getDisplayManager().isCancelled()) {
					throw new InterruptedException();
				}

				// The layer's transparency replaces each image's own value before the draw.
				image.setTransparency(transparency);

                if (image instanceof BaseImageFile) {
                    String imageFileName = ((BaseImageFile) image).getPath();
                    File voidFile = new File(imageFileName);
                    imageFileName = voidFile.getName();
                    // A file is drawn only if its name has a dot with at least one character after
                    // the last dot, and isHidden rejects that extension. "a.tif" checks "tif".
                    // "a." and "a" are skipped.
                    if ((imageFileName.lastIndexOf('.') != -1) && ((imageFileName
                            .lastIndexOf('.') + 1)
                            != imageFileName.length())
                            && !BaseImageDirectory
                            .isHidden(imageFileName.substring(imageFileName
                                    .lastIndexOf('.') + 1))) {
                        image.draw(graphic, null, 0);
                    }
                } else {
                    image.draw(graphic, null, 0);
                }
			}
		}
	}

	/**
	 * Image layers have no map tips.
	 *
	 * @param envelope -- the area to look for map tips in
	 * @return String -- always null
	 */
	public String getMapTipText(Envelope envelope) {
		return null;
	}

	/**
	 * Sets the assigned dataset. The dataset provided to this layer must be an
	 * image class.
	 *
	 * @param dataset MapDataset instance to assign to layer
	 * @see ImageClass
	 */
	public void setDataset(MapDataset dataset) {
		// A null dataset also fails this test, so null is rejected.
		if (!(dataset instanceof ImageClass)) {
			throw new IllegalArgumentException();
		}

		super.setDataset(dataset);
	}

	/**
	 * Constructs this image layer with the given image class as its dataset.
	 *
	 */
	public BaseImageLayer(ImageClass imageClass) {
		super();
		this.transparentColor = null;
		setDataset(imageClass);
	}

	/**
	 * Constructs this image layer without a dataset.
	 *
	 */
	public BaseImageLayer() {
		// Leaves the dataset unset; setDataset must be called before drawing.
		this.transparentColor = null;
	}
}
