/*
 * Opens the toolbar's four-direction pan popup, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PanMenuAction extends Action {

    private final ZoomPanActions actions;

    /**
     * The event source must be a Component, because the popup is shown just below it.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.showPanMenu(ae);
        super.actionPerformed(ae);
    }

    public PanMenuAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
