/*
 * Passes the event to the toolbar's measure method, then to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class SelectionShowPanMenuAction extends Action {

    private final MeasureGeocodeActions actions;

    public void actionPerformed(ActionEvent ae) {
        // actions.toolBar is read on each event and is not stored here.
        actions.toolBar.measure(ae);
        super.actionPerformed(ae);
    }

    public SelectionShowPanMenuAction(MeasureGeocodeActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
