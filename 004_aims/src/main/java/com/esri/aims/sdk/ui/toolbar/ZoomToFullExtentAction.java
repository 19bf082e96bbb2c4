/*
 * Zooms the toolbar to the map's full extent, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class ZoomToFullExtentAction extends Action {

    private final ZoomPanActions actions;

    /**
     * zoomToFullExtent applies grow(1.05), then records the extent in the history.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.zoomToFullExtent();
        super.actionPerformed(ae);
    }

    public ZoomToFullExtentAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
