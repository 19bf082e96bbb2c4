package com.esri.aims.sdk.data.feat;

/**
 * This is a pseudo interface... it's actually a collection of feature classes.
 * @see com.esri.aims.sdk.data.feat.FeatureClass
 */
public interface FeatureDataset extends GeoDataset {

/**
 * Retrieves the feature class associated with the index.
 * @return The feature class at the list index.
 * @see com.esri.aims.sdk.data.feat.FeatureClass
 */
    FeatureClass getFeatureClass(int index) throws Exception;

 /**
 * Retrieves the featureclasses for this dataset.
 * @return The list of feature classes.
 * @see com.esri.aims.sdk.data.feat.FeatureClass
 */
    FeatureClass[] getFeatureClasses() throws Exception;

}
