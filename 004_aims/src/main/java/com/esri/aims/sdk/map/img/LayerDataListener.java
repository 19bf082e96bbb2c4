package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.data.feat.DataAdapter;
import com.esri.aims.sdk.data.feat.DataEvent;

/**
 * 	A data listener that redraws a <code>BaseImageServerLayer</code>.
 */
class LayerDataListener extends DataAdapter
{
	/**
	 * 	A back reference to the layer.
	 */
	private final BaseImageServerLayer layer;

/**
 * 	Package-level constructor of <code>LayerDataListener</code>.
 *
 * @param layer A server image layer object.
 * @param tag Unused.
 */
LayerDataListener(BaseImageServerLayer layer, ConstructorTag3 tag)
{
	// The tag only selects this constructor and is never read.
	this(layer);
}

/**
 * 	Redraws the layer when the data has been grouped.
 * .
 * @param event A data event.
 */
@Override
public void grouped(DataEvent event)
{
	// Grouping and new data both trigger the same full redraw of the layer.
	BaseImageServerLayer.redrawLayer(layer);
}

/**
 * 	Informs the listener that new data is available in the collection.
 * .
 * @param event A data event.
 */
@Override
public void newData(DataEvent event)
{
	BaseImageServerLayer.redrawLayer(layer);
}

/**
 *	Consructor of <code>LayerDataListener</code>
 *
 * 	@param layer A server image layer object.
 */
private LayerDataListener(BaseImageServerLayer layer)
{
	super();
	this.layer = layer;
}

}

/* end of source */
