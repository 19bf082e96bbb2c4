/*
 * Toolbar action that, when fired, calls clearAllSelections on the selection toolbar held by its
 * owning SelectionActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class ExportSelectionAction
    extends Action {

    private final SelectionActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.clearAllSelections();
        super.actionPerformed(actionEvent);
    }

    public ExportSelectionAction(SelectionActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
