/*
 * Toolbar action that creates a new map-notes layer and selects it in the toolbar. It then enables
 * the session actions and registers the same layer name with the map-notes tool before the base
 * action runs.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class AddLayerAction extends Action {

    private final MapNotesActions owner;

    public void actionPerformed(ActionEvent e) {
        String mapNotesLayerName = owner.toolBar.addNewMapNotesLayer();
        owner.toolBar.selectMapNotesLayer(mapNotesLayerName);
        owner.toolBar.setSessionActionsEnabled(true);
        owner.toolBar.getMapNotesTool().addMapNotesLayer(mapNotesLayerName);
        super.actionPerformed(e);
    }

    /*package*/ AddLayerAction(MapNotesActions owner, String actionId, String itemId) {
        super(actionId, itemId);
        this.owner = owner;
    }
}
