/*
 * Toolbar action that switches the map-notes toolbar, reached through the owner, to tool function
 * 15 and then lets the base action run.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesFunction15Action extends Action {

    private final MapNotesActions owner;

    public void actionPerformed(ActionEvent e) {
        owner.toolBar.selectMapNotesToolFunction(15);
        super.actionPerformed(e);
    }

    /*package*/ MapNotesFunction15Action(MapNotesActions owner, String actionId, String itemId) {
        super(actionId, itemId);
        this.owner = owner;
    }
}
