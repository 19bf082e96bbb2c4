package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.util.Resource;

/**
 * Thrown when a dictionary element is not complete.
 */
public class IncompleteDictionaryException extends RuntimeException {
    /**
     * Unchecked. The message comes from Resource.formatMessage0 with the string
     * "IncompleteDictionaryException".
     */
    public IncompleteDictionaryException() {
        super(Resource.formatMessage0( "IncompleteDictionaryException"));
    }
}
