package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Attempt to pass wrong Java class to a field in DbfFields methods.
 */
public final class InvalidFieldTypeException
extends IOException {

    /**
     * Constructs an instance of <code>InvalidFieldTypeException</code>
     * with the specified detail message.
     * @param field invalid field name
     * @param name fields argument name
     */
    public InvalidFieldTypeException(String field, String name) {
        // The arguments are given as name first and field second, the reverse of the constructor's
        // parameters.
        super(Resource.formatMessage2("InvalidFieldTypeException2", name, field));
    }
    /**
     * Constructs an instance of <code>InvalidFieldTypeException</code>
     */
    public InvalidFieldTypeException() {
        // The message key ends in 1 and takes no arguments.
        super(Resource.formatMessage0("InvalidFieldTypeException1"));
    }

}
