/*
 * Toolbar action that, when fired, asks the selection toolbar to activate its select tool with the
 * key SelectByCircle, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class SelectByCircleAction
    extends Action {

    private final SelectionActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.activateSelectTool("SelectByCircle");
        super.actionPerformed(actionEvent);
    }

    public SelectByCircleAction(SelectionActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
