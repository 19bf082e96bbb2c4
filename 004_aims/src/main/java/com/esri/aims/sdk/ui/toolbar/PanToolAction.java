/*
 * Makes the pan tool the map's selected tool, then passes the event to the base Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PanToolAction extends Action {

    private final ZoomPanActions actions;

    /**
     * selectTool2 builds the pan tool and its cursor on the first call only.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.selectTool2(ZoomPanToolBar.PAN);
        super.actionPerformed(ae);
    }

    public PanToolAction(ZoomPanActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
