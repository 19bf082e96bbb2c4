/*
 * Toolbar action that, when fired, passes the whole event to the selection toolbar's
 * showSelectMenu, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class SelectByPointAction
    extends Action {

    private final SelectionActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.showSelectMenu(actionEvent);
        super.actionPerformed(actionEvent);
    }

    public SelectByPointAction(SelectionActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
