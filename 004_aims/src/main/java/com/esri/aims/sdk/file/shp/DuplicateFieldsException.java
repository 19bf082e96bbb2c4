package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Duplicate field names in the field descriptor array.
 *
 */
public final class DuplicateFieldsException
extends IOException {

    /**
     * Constructs an instance of <code>DuplicateFieldsException</code>
     * with the specified detail message.
     * @param field duplicate field name
     * @param name fields argument name
     */
    public DuplicateFieldsException(String field, String name) {
        // The message key ends in 2 and takes two arguments, in the order name then field, the
        // reverse of the constructor's parameters.
        super(Resource.formatMessage2("DuplicateFieldsException2", name, field));
    }
    /**
     * Constructs an instance of <code>DuplicateFieldsException</code>
     */
    public DuplicateFieldsException() {
        // The message key ends in 1 and takes no arguments.
        super(Resource.formatMessage0("DuplicateFieldsException1"));
    }

}
