package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Attempt to add a wrong shape type feature to a shapefile.
 *
 */
public final class InvalidFeatureTypeException
extends IOException {

    /**
     * Constructs an instance of <code>InvalidFeatureTypeException</code>
     * with the specified detail message.
     * @param msg shape exception message
     */
	public InvalidFeatureTypeException(String msg) {
        // Both constructors use the same resource key; this one supplies a message argument.
        super(Resource.formatMessage1("InvalidFeatureTypeException", msg));
    }
    /**
     * Constructs an instance of <code>InvalidFeatureTypeException</code>
     */
    public InvalidFeatureTypeException() {
        // This uses the same key as the constructor above, but passes no argument to fill it.
        super(Resource.formatMessage0("InvalidFeatureTypeException"));
    }

}
