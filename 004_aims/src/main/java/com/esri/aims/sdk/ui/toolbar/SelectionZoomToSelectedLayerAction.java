/*
 * Asks the MeasureGeocodeActions' toolbar to measure in miles, then passes the event to the base
 * Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class SelectionZoomToSelectedLayerAction extends Action {

    private final MeasureGeocodeActions actions;

    /**
     * actions.toolBar is read on each event, so it must be set first.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.measureInMiles();
        super.actionPerformed(ae);
    }

    public SelectionZoomToSelectedLayerAction(MeasureGeocodeActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
