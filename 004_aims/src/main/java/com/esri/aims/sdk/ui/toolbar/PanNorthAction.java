/*
 * Pans the toolbar north, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PanNorthAction extends Action {

    private final ZoomPanActions actions;

    /**
     * pan raises yMin by half the extent height, at most to the full extent's yMax.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.pan(ZoomPanToolBar.PAN_NORTH);
        super.actionPerformed(ae);
    }

    public PanNorthAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
