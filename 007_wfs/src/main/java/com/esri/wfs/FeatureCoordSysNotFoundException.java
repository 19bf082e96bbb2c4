package com.esri.wfs;

/**
 * Thrown when the feature coordinate system is not found.
 * <P>
 */

public class FeatureCoordSysNotFoundException extends Exception {

    /**
     * Creates a new instance of FeatureCoordSysNotFoundException
     */
    public FeatureCoordSysNotFoundException()
    {
    	
    }
}
