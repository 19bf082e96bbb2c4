/*
 * Toolbar action that, when fired, asks the selection toolbar to activate its select tool with the
 * key SelectByRectangle, then runs the inherited Action handling afterwards.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class SelectByRectangleAction
    extends Action {

    private final SelectionActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.activateSelectTool("SelectByRectangle");
        super.actionPerformed(actionEvent);
    }

    public SelectByRectangleAction(SelectionActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
