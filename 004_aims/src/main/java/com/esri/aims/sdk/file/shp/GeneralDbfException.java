package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Thrown when nested exceptions occurs.
 *
 */
public class GeneralDbfException
extends IOException {

    /**
     * Constructs an instance of <code>GeneralDbfException</code>
     * with the specified detail message.
     * @param msg DBF exception message
     */

	public GeneralDbfException(String msg) {
        // Wraps another error's message text in this library's resource message.
        super(Resource.formatMessage1(
            "GeneralDbfException2", msg));
    }
    /**
     * Constructs an instance of <code>GeneralDbfException</code>
     */
    public GeneralDbfException() {
        // Text comes from the resource bundle key with no arguments.
        super(Resource.formatMessage0(
            "GeneralDbfException1"));
    }

}
