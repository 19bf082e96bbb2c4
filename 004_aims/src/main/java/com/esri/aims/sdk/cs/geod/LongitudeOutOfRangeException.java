package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/** This is an exception for Longitude out of bounds */
public class LongitudeOutOfRangeException extends ValidationException {
    /** Creates the exception with its message. */
    public LongitudeOutOfRangeException () {
        // The message comes from a resource key, so its text depends on the loaded bundle.
        super(Resource.formatMessage0 ("LongitudeOutOfRangeException"));
    }

    /** Returns the message string. */
    public String getMessageString () {
        return Resource.formatMessage0 ("LongitudeOutOfRangeException");
    }
}
