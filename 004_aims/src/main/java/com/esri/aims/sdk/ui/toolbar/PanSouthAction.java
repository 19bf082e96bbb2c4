package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PanSouthAction extends Action {

    private final ZoomPanActions actions;

    public void actionPerformed(ActionEvent ae) {
        // Pans south by half the current view height.
        actions.toolBar.pan(ZoomPanToolBar.PAN_SOUTH);
        super.actionPerformed(ae);
    }

    public PanSouthAction(ZoomPanActions actions, String s, String s1) {
        super(s, s1);
        this.actions = actions;
    }
}
