package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 * Thrown when a minute value is out of range.
 *
 */
public class MinutesOutOfRangeException extends ValidationException {

    /**
     * Constructor for this class
     */
    public MinutesOutOfRangeException() {
        // The message text comes from the resource key.
        super(Resource.formatMessage0("MinutesOutOfRangeException"));
    }
    /**
     * Formats the same resource key the constructor used.
     */
    public String getMessageString(){
        return Resource.formatMessage0("MinutesOutOfRangeException");
    }
}
