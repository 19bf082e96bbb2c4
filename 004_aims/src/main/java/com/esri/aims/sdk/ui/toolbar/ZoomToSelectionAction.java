/*
 * Toolbar action that, when fired, calls showBuffer on the selection toolbar held by its owning
 * SelectionActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class ZoomToSelectionAction
    extends Action {

    private final SelectionActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.showBuffer();
        super.actionPerformed(actionEvent);
    }

    public ZoomToSelectionAction(SelectionActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
