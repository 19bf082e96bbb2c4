/*
 * Toolbar action that, when fired, calls goBack on the zoom/pan toolbar reached through its
 * ZoomPanActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class PreviousExtentAction
    extends Action {

    private final ZoomPanActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.goBack();
        super.actionPerformed(actionEvent);
    }

    public PreviousExtentAction(ZoomPanActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
