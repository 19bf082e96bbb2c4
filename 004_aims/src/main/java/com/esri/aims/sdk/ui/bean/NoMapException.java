package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

/**
 *  Used whenever an operation is attempted on a component with no set map.
 */
public class NoMapException extends Exception {


    /**
     * Constructor for the NoMapException object.
     */
    public NoMapException() {
        // The message text comes from the resource bundle key "NoMapException".
        super(Resource.formatMessage0("NoMapException"));
    }

}
