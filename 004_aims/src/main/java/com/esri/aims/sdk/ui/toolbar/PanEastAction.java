/*
 * Pans the toolbar east, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PanEastAction extends Action {

    private final ZoomPanActions actions;

    /**
     * pan shifts xMin by half the extent width, at most to the full extent's xMax; e.g. xMin 0,
     * width 100 gives 50.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.pan(ZoomPanToolBar.PAN_EAST);
        super.actionPerformed(ae);
    }

    public PanEastAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
