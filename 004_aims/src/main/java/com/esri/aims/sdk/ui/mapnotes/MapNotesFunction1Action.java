/*
 * Toolbar action that switches the map-notes toolbar, reached through the owner, to tool function
 * 1 and then lets the base action run.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesFunction1Action extends Action {

    private final MapNotesActions owner;

    public void actionPerformed(ActionEvent e) {
        owner.toolBar.selectMapNotesToolFunction(1);
        super.actionPerformed(e);
    }

    /*package*/ MapNotesFunction1Action(MapNotesActions owner, String actionId, String itemId) {
        super(actionId, itemId);
        this.owner = owner;
    }
}
