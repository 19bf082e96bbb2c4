package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;

/**
 * Minimum extensions to support map layer construction.
 * To support Map data, an extent, coordinate system, and unique name and workspace identifier must be provided.
 *
 */
public interface GeoDataset extends Dataset {

	/**
	 * Sets the (CS[0]) spatial reference of the dataset.
	 * This must provide a class descriptor, factoryCode, and WKT.  This allows an application
	 * to ask geometry type objects to convert themselves to this dataset with appropriate projections.
	 * @params refData The CS spatial reference of the dataset.
	 */
	public void setCoordSysInfo(String[] refData);

	/**
	 * Retrieves the (CS[0]) spatial reference of the dataset.
	 * This must provide a class descriptor, factoryCode, and WKT.  This allows an application
	 * to ask geometry type objects to convert themselves to this dataset with appropriate projections.
	 * @return The CS spatial reference of the dataset.
	 */
	public String[] getCoordSysInfo();

	/**
	 * Retrieves the fixed extent of the dataset.
	 * Extents are required to be fixed.  Identification of the extent is used to determine if grouped
	 * data requests can be serviced.  The extents must be known to allow construction of GeometryLib
	 * transformers for the extent. The extent must be in the dataset's default CS of the dataset.
	 * @return The fixed extent of the dataset.
	 * @see com.esri.aims.sdk.cs.geom.Envelope
	 * @see #setCoordSysInfo
	 * @see #getCoordSysInfo
	 */
	public Envelope getExtent();
}
