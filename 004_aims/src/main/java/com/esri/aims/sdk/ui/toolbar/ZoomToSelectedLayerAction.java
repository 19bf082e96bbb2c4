/*
 * Zooms the toolbar to the selected layer's dataset extent, then passes the event to the base
 * Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class ZoomToSelectedLayerAction extends Action {

    private final ZoomPanActions actions;

    /**
     * Nothing zooms unless a DatasetLayer with a non-null extent is selected.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.zoomToSelectedLayer();
        super.actionPerformed(ae);
    }

    public ZoomToSelectedLayerAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
