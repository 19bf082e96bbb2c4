package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Attempt to pass inconsistent data in a shape object.
 *
 */
public final class InvalidShapeException
extends IOException {

    /**
     * Constructs an instance of <code>InvalidShapeException</code>
     * with the specified detail message.
     * @param position shape number in a shapefile
     * @param msg exception message
     */
	public InvalidShapeException(int position, String msg) {
        // The position is boxed so it can be passed to the resource formatter as an argument.
        super(Resource.formatMessage2("InvalidShapeException",
            new Integer(position), msg));
    }
}
