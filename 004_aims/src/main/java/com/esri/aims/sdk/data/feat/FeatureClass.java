package com.esri.aims.sdk.data.feat;

/**The minimal class for supporting the creation of QueryBuilders in applications.
 * Feature classes have an associated type of geometry and support spatial predicates filters in searches.
 * @see com.esri.aims.sdk.data.feat.Table
 */
public interface FeatureClass extends MapDataset,
                                      Table {

    /**
     * Retrieves the field that contains the spatial information for this feature class.
     * @return The field containing GeometryLib for this feature class.
     * @see com.esri.aims.sdk.data.feat.Field
     */
    public Field getShapeField();

    /**
     * Retrieves the geometry type of features in this feature class.
     * @return The feature type of the feature class.
     * @see com.esri.aims.sdk.cs.geom.FeatureGeometry
     */
    public int getFeatureType();
}
