/*
 * Selects the map's zoom-out tool, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class ZoomOutAction extends Action {

    private final ZoomPanActions actions;

    /**
     * selectTool2 builds the tool, its cursor and the shared red rubber band on the first call
     * only.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.selectTool2(ZoomPanToolBar.ZOOM_OUT);
        super.actionPerformed(ae);
    }

    public ZoomOutAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
