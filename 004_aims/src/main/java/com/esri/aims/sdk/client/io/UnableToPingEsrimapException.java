package com.esri.aims.sdk.client.io;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 *
 *  Thrown when a request to an Esrimap object's ping()
 *  method receives no response
 */
public class UnableToPingEsrimapException extends IOException {
    /**
     * The message is looked up under this class's own name as the resource key, and no cause is
     * attached.
     */
    public UnableToPingEsrimapException() {
        super(Resource.formatMessage0("UnableToPingEsrimapException"));
    }
}
