/*
 * Toolbar action that asks the owner's map-notes toolbar to select tool function 17, then hands
 * the event on to the base action.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesFunction17Action extends Action {

    private final MapNotesActions owner;

    public void actionPerformed(ActionEvent e) {
        owner.toolBar.selectMapNotesToolFunction(17);
        super.actionPerformed(e);
    }

    /*package*/
	MapNotesFunction17Action(MapNotesActions owner, String actionId, String itemId) {
        super(actionId, itemId);
        this.owner = owner;
    }

}
