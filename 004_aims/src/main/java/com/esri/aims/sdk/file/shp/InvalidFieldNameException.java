package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Wrong field name in the field descriptor array.
 *
 */
public class InvalidFieldNameException
extends IOException {

    /**
     * Constructs an instance of <code>InvalidFieldNameException</code>
     * with the specified detail message.
     * @param field number of invalid field name
     * @param name fields argument name
     */
    public InvalidFieldNameException(String field, String name) {
        // The arguments are given as name first and field second, the reverse of the constructor's
        // parameters.
        super(Resource.formatMessage2("InvalidFieldNameException2", name, field));
    }
    /**
     * Constructs an instance of <code>InvalidFieldNameException</code>
     */
    public InvalidFieldNameException() {
        // The message key ends in 1 and takes no arguments.
        super(Resource.formatMessage0("InvalidFieldNameException1"));
    }

}
