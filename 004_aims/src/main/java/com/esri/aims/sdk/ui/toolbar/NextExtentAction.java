/*
 * Toolbar action that, when fired, calls goForward on the zoom/pan toolbar reached through its
 * ZoomPanActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class NextExtentAction
    extends Action {

    private final ZoomPanActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.goForward();
        super.actionPerformed(actionEvent);
    }

    public NextExtentAction(ZoomPanActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
