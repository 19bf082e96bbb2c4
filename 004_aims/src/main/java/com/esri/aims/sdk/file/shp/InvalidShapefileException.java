package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

 /**
 * Invalid shapefile.
 *
 */
public class InvalidShapefileException
extends IOException {

    /**
     * Constructs an instance of <code>InvalidShapefileException</code>
     * with the specified detail message.
     * @param msg shapefile exception message
     */

	public InvalidShapefileException(String msg) {
        // The key ending in 2 takes the message as its one argument.
        super(Resource.formatMessage1(
            "InvalidShapefileException2", msg));
    }
    /**
     * Constructs an instance of <code>InvalidShapefileException</code>
     */
    public InvalidShapefileException() {
        // The key ending in 1 takes no arguments.
        super(Resource.formatMessage0(
            "InvalidShapefileException1"));
    }

}
