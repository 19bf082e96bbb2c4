package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;

/**
 * Supports asyncronous fetching of, and access to, rendering data (geometries or image pixels).
 * Map datasets support map rendering.  It is possible to request that new
 * data be fetched from map sources and interact with that data.
 * @see com.esri.aims.sdk.data.feat.Dataset
 * @see com.esri.aims.sdk.data.feat.DataListener
 */
public interface MapDataset extends GeoDataset, Searchable {

    /**
     * The geometry type is a polygon.
     */
    public final int POLYGON = 2;

    /**
     * The geometry type is a point.
     */
    public final int POINT = 0;

    /**
     * The geometry type is a line.
     */
    public final int LINE = 1;

    /**
     * The data type is a raster image.
     */
    public final int IMAGE = 3;


	/**
	 * Adds a data listener to this map dataset.  Listeners of this map dataset are notified when new data is ready.
     * @param listener The Listener to add.
	 * @see com.esri.aims.sdk.data.feat.DataListener
	 */
	public void addDataListener(DataListener listener);

	/**
	 * Removes a data listener from this map dataset.
     * @param listener The Listener to remove.
	 * @see com.esri.aims.sdk.data.feat.DataListener
	 */
	public void removeDataListener(DataListener listener);

	/**
	 * Dispatches the DataEvent to any listeners.
      * @param e The event to send to all listeners.
	 * @see com.esri.aims.sdk.data.feat.DataListener
	 * @see #addDataListener
	 * @see #removeDataListener
	 */
	public void dispatchEvent(DataEvent e);

    /**
     * Requests new data from the map data source.
     * This is more complex than the methods found in Searchable because it supports and entirely different set of use cases.  The implementor of this method has direct access to the DataEvent methods and uses DataEvent messages to communicate the progress of the request with the user.
     * @param extent the requested Extent of the data to be fetched.
     * @param scale the scale denominator of the map document as it is on-screen
     * @param type IMAGE, POLYGON, LINE or POINT
     * @param options the application options word passed back to the DataListeners supporting initialization.
     * @see com.esri.aims.sdk.cs.geom.Envelope
     */
    public void fetch(Envelope extent, double scale, int type, int options);

    /**
     * Used to perform periodic cleanup.
     */
    public void invalidate();
}
