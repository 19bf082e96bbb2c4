/*
 * Asks the SelectionActions' toolbar to show attributes, then hands the event on to the base
 * Action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class AttributesAction extends Action {

    private final SelectionActions actions;

    /**
     * actions.toolBar must be set before this runs.
     */
    public void actionPerformed(ActionEvent ae) {
        actions.toolBar.showAttributes();
        super.actionPerformed(ae);
    }

    public AttributesAction(SelectionActions actions, String text, String iconPath) {
        super(text, iconPath);
        this.actions = actions;
    }
}
