package com.esri.aims.sdk.data.feat;

/**
 * Access to a geometry appropriate for the dataset.
 * Features have an accessible geometry which can be used to search for data associated with that geometry.
 * @see com.esri.aims.sdk.data.feat.Table
 */
public interface Feature extends MapData,
								 Row {

	/**
	 * Retrieves the field that is filled with the spatial information for this feature.
	 * @return The field containing GeometryLib for this feature.
	 * @see com.esri.aims.sdk.data.feat.Field
	 * @see com.esri.aims.sdk.cs.geom.FeatureGeometry
	 */
	public Field getShapeField();
}
