/*
 * Toolbar action that stops the map-notes session through the owner's toolbar, passing true. Any
 * exception is logged so that the base action still runs afterwards.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;

final class StopSessionAction extends Action {

    private final MapNotesActions owner;

    public void actionPerformed(ActionEvent e) {
        try {
            owner.toolBar.stopSession(true);
        } catch (Exception ex) {
            MessageCentre.get().log(this, ex);
        }
        super.actionPerformed(e);
    }

    /*package*/ StopSessionAction(MapNotesActions owner, String actionId, String itemId) {
        super(actionId, itemId);
        this.owner = owner;
    }
}
