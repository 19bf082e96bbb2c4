/*
 * Declares a single callback through which implementers receive a CSW request.
 */
package com.esri.csw.handler;

import com.esri.csw.model.CSWRequest;

public interface ResponseHandler {

    public abstract void accept(CSWRequest r);
    
}
