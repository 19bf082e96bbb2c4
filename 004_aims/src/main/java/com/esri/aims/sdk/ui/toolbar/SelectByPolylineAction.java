/*
 * Toolbar action that, when fired, asks the selection toolbar to activate its select tool with the
 * key SelectByPolyline, then runs the inherited Action handling afterwards.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class SelectByPolylineAction
    extends Action {

    private final SelectionActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.activateSelectTool("SelectByPolyline");
        super.actionPerformed(actionEvent);
    }

    public SelectByPolylineAction(SelectionActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
