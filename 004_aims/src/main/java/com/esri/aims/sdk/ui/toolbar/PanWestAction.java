/*
 * Pans the toolbar west, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PanWestAction extends Action {

    private final ZoomPanActions actions;

    /**
     * pan lowers xMin by half the extent width, with no lower limit.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.pan(ZoomPanToolBar.PAN_WEST);
        super.actionPerformed(ae);
    }

    public PanWestAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
