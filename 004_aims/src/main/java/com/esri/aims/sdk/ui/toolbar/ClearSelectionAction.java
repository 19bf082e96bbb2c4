/*
 * Toolbar action that, when fired, calls showStoredQuery on the selection toolbar held by its
 * owning SelectionActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class ClearSelectionAction
    extends Action {

    private final SelectionActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.showStoredQuery();
        super.actionPerformed(actionEvent);
    }

    public ClearSelectionAction(SelectionActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
