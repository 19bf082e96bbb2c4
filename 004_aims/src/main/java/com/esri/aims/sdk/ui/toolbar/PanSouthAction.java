/*
 * Pans the toolbar south, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PanSouthAction extends Action {

    private final ZoomPanActions actions;

    /**
     * pan lowers yMin by half the extent height; unlike north and east, no limit is applied.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.pan(ZoomPanToolBar.PAN_SOUTH);
        super.actionPerformed(ae);
    }

    public PanSouthAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
