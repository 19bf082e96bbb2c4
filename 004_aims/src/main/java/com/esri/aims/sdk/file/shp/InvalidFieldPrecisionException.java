package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Wrong decimal point precision.
 *
 */
public class InvalidFieldPrecisionException
extends IOException {

    /**
     * Constructs an instance of <code>InvalidFieldPrecisionException</code>
     * with the specified detail message.
     * @param field number of invalid field name
     * @param name fields argument name
     */
    public InvalidFieldPrecisionException(String field, String name) {
        // The arguments are given as name first and field second, the reverse of the constructor's
        // parameters.
        super(Resource.formatMessage2("InvalidFieldPrecisionException2", name, field));
    }
    /**
     * Constructs an instance of <code>InvalidFieldPrecisionException</code>
     */
    public InvalidFieldPrecisionException() {
        // The message key ends in 1 and takes no arguments.
        super(Resource.formatMessage0("InvalidFieldPrecisionException1"));
    }

}
