package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.Dimension;

/**
 * The default scales, 0.0 and Double.MAX_VALUE, span every non-negative scale. REDRAW_NONE,
 * REDRAW_PARTIAL and REDRAW_FULL are 0, 1 and 2, in order of increasing work: skip drawing, redraw
 * the buffered image, or rebuild the canvas from the workspace.
 */
public interface Layer {

	/**
	* Default maximum scale of a layer.
	*/
	static final double DEFAULT_MAXSCALE = java.lang.Double.MAX_VALUE;
	/**
	* Default minimum scale of a layer.
	*/
	static final double DEFAULT_MINSCALE = 0.0;
	/**
	* Used with the getNeedsRedraw and setNeedsRedraw methods.
	* If the internal image buffer has to be drawn without newly building the layer canvas.
	*/
	static final int REDRAW_PARTIAL = 1;
	/**
	* Used with the getNeedsRedraw and setNeedsRedraw methods.
	* If the active layer need not be drawn at all
	*/
	static final int REDRAW_NONE = 0;
	/**
	* Used with the getNeedsRedraw and setNeedsRedraw methods.
	* If the layer canvas has to be newly built from the associated workspace and drawn.
	*/
	static final int REDRAW_FULL = 2;
	/**
	* Used with the getNeedsRedraw and setNeedsRedraw methods.
	* If a reference to a specific feature canvas has to be newly set.
	*/
	static final int DRAW_FEATURE = 0;
	/**
	* Used with the getNeedsRedraw and setNeedsRedraw methods.
	* If a reference to a specific selection canvas has to be newly set.
	*/
	static final int DRAW_SELECT = 1;
	/**
	* Used with the getNeedsRedraw and setNeedsRedraw methods.
	* If a reference to a specific label canvas has to be newly set.
	*/
	static final int DRAW_LABEL = 2;

	/** 
	* Gets the id for the layer. Null if not member of a set.
	* @returns the id for the layer
	*/
	String getId();

	/**
	* Sets the id for the layer.
	* @param value the new id to set
	*/
	void setId(String value);

	/**
	* Gets and object that represents the 
	* capabilites available for this layer.
	* @returns an object representing the layer's capabilities
	*/
	LayerCapabilities getCapabilities();

	/**
	* Returns the size of the map display area (in pixels).
	* @returns the display size
	*/
	Dimension getMapSize();
	
	/**
	* Returns the scale of the current map.
	*/
	double getMapScale();

	/**
	* Removes an extension if found in the layer's extension list.
	* @param extname the id of the extension to remove
	*/
	void removeExtension(String extname);

	/**
	* Adds an extension to this layer and activates it, if layer capabilities are available.
	* @param extension the extension to add
	*/
	void setExtension(LayerExtension extension);

	/**
	* Returns the specified extension
	* @param extname the id of the extension to retrieve
	* @returns the extension or null if not found
	*/
	LayerExtension getExtension(String extname);

	/**
	* Returns an array of ids identifying the extensions accessible through this layer.
	* @returns extension ids
	*/
	String[] getExtensionIDs();

	/**
	* Indicates whether this layer has an extension
	* with the specified id.
	* @param extname the id to look for
	* @return whether or not this layer has an extension with the given id
	*/
	boolean hasExtension(String extname);

	/**
	* Indicates whether the layer is currently selected to be drawn. For a 
	* group layer to be drawn at least one sub-layer of it has to be drawn.
	* @return if the layer is selected to be drawn
	*/
	boolean isShown();

	/**
	* Checks whether a scale is outside the layer's valid scale range.
	* @returns true if the scale is outside the scale boundaries
	*/
	boolean isOutOfScaleRange(double value);

	/**
	* Clears all set layer scales.
	*/
	void clearScales();

	/**
	* Returns the minimum draw scale of the layer.
	* @return minimum scale
	*/
	double getMinimumScale();

	/**
	* Sets the minimum scale for the layer.
	* @param minScale the new minimum scale
	*/
	void setMinimumScale(double minScale);

	/**
	* Returns the maximum draw scale of the layer.
	* @return maximum scale
	*/
	double getMaximumScale();

	/**
	* Sets the maximum scale for the layer.
	* @param maxScale the new maximum scale
	*/
	void setMaximumScale(double maxScale);

	/**
	* Gets the layer's full extent. Note the result must be in the same 
	* reference system as the active layerset.
	*/
	Envelope getExtent();

	/**
	* Returns user specific and formatted information for an arbitrary mapTip. Every layer type gets a default value.
	* @return mapTip
	*/
	String getMapTipText(Envelope area);

	/**
	* Indicates whether the layer needs to be redrawn and in which way.
	* @param mode either REDRAW_FULL or REDRAW_PARTIAL or DRAW_FEATURE or DRAW_SELECT or DRAW_LABEL
	* @return need to be redrawn
	*/
	int getNeedsRedraw(int mode);

	/**
	* Sets a flag in the layer indicates that a layer or part of it needs to be redrawn.
	* @param mode either REDRAW_FULL or REDRAW_PARTIAL or DRAW_FEATURE or DRAW_SELECT or DRAW_LABEL
	*/
	void setNeedsRedraw(int mode);

	/**
	* Sets a flag in the layer indicates that a layer or part of it needs to be redrawn.
	* @param mode either REDRAW_FULL or REDRAW_PARTIAL or DRAW_FEATURE or DRAW_SELECT or DRAW_LABEL
	* @param value mode already set?
	*/
	void setNeedsRedraw(int mode, int value);

	/**
	* Sets the descriptive name for the layer.
	*/
	void setName(String name);

	/**
	* Gets the descriptive name for the layer. Null if not member of a set.
	*/
	String getName();

	/**
	* Gets or sets an object of type layer info for the layer.
	*/
	void setLayerInfo(LayerInfo layerInfo);

	/**
	* Gets or sets an object of type layer info for the layer.
	*/
	LayerInfo getLayerInfo();

	/**
	* Gets the layer set the layer is a member of. Parent if member of a group layer.
	* @return the layerset the layer is a member of or the group layer the layer is a member of
	*/
	Layerset getLayerset();

	/**
	* Returns the parent of this layer in the layer tree.
	*
	* @return the parent layer of this layer in the layer tree
	*/
	GroupLayer getParent();

	/**
	* Sets the parent of this layer in the layer tree.
	* @param parent parent of this layer in the layer tree
	*/
	void setParent(GroupLayer parent);

	/**
	* Indicates whether this layer is visible or not. Derived from stored
	* workspace or previous saving.
	*/
	boolean isVisible();

	/**
	* Changes the visibility state of this layer.  
	*/
	void setVisible(boolean state);

	/**
	* Supports access to the outside layer source.
	*/
	LayerSource getLayerSource();

	/**
	* Supports access to the outside layer source.
	*/
	void setLayerSource(LayerSource ls);

	/**
	* Draws the layer to the display without a check for layer scale ranges.
	* @param ds the area to draw
	* @param mode can be either REDRAW_FULL, REDRAW_PARTIAL or REDRAW_NONE and any combination of those
	*/
	void drawWithinScale(DisplayArea ds, int mode) throws java.lang.InterruptedException;

	/**
	* Draws the layer to the display with a check for layer scale ranges.
	* @param ds the area to draw
	* @param mode can be either REDRAW_FULL, REDRAW_PARTIAL or REDRAW_NONE and any combination of those
	*/
	void draw(DisplayArea ds, int mode) throws java.lang.InterruptedException;

}
