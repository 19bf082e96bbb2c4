package com.esri.aims.sdk.cs.geod;

/**
 * Told by a CoordSysTreeFrame when the user applies a coordinate system or closes the frame.
 */
public interface CoordSysTreeFrameListener {
	/**
	 * The close button was pressed or the window was closed.
	 */
	public void close();

	/**
	 * The apply button was pressed while a coordinate system was selected.
	 */
	public void apply( ReferencedCoordinateSystem system );
}
