package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.util.Resource;

/**
 * An exception thrown when an operation is performed on a group renderer,
 * but using the wrong mode.
 */


public class GroupModeException extends Exception {


    /**

    * GroupModeException constructor.
    *
    * <p>Creates a GroupModeException with a descriptive
    * error message.
    */
    public GroupModeException () {
        // The message text comes from the resource key "GroupModeException".
        super(Resource.formatMessage0("GroupModeException"));
    }



}
