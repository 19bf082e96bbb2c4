package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

    /**Exception thrown when an action with the specified id already exists.**/
    public  class ScaleBar$Actions$DuplicateActionException extends Exception {
        /**
         * The action manager that reported the duplicate id. It is stored but has no accessor.
         */
        private final ActionManager action;
        
        /** Constructor. @param action the action manager reporting the duplicate */
        public  ScaleBar$Actions$DuplicateActionException(ActionManager action) {
            // The message comes from the resource bundle key for a duplicate action id.
            super(Resource.getBundleText("Specified_action_id_already_exists"));
            this.action = action;
        } //end constructor  
    } //end class ScaleBar$Actions$DuplicateActionException
