package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Wrong field width in Dbf file descriptor array.
 *
 */
public class InvalidFieldWidthException
extends IOException {

    /**
     * Constructs an instance of <code>InvalidFieldWidthException</code>
     * with the specified detail message.
     * @param field field number with invalid width
     * @param name fields argument name
     */
    public InvalidFieldWidthException(String field, String name) {
        // The arguments are given as name first and field second, the reverse of the constructor's
        // parameters.
        super(Resource.formatMessage2("InvalidFieldWidthException2", name, field));
    }
    /**
     * Constructs an instance of <code>InvalidFieldWidthException</code>
     */
    public InvalidFieldWidthException() {
        // The message key ends in 1 and takes no arguments.
        super(Resource.formatMessage0("InvalidFieldWidthException1"));
    }

}
