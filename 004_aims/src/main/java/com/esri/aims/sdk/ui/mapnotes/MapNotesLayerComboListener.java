/*
 * Relays layer combo box selection changes to the toolbar. The item losing selection is stored as
 * the pending layer name, and the item gaining it as the selected layer name. Other state changes
 * are ignored.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MapNotesLayerComboListener implements ItemListener {

    private final MapNotesToolBar toolBar;

    MapNotesLayerComboListener(final MapNotesToolBar toolBar) {
        super();
        this.toolBar = toolBar;
    }


    public void itemStateChanged(ItemEvent e) {

        // Items are cast to String, so the combo must hold only layer names.
        String layerName = (String)e.getItem();

        switch (e.getStateChange()) {
        case ItemEvent.DESELECTED : {
            MapNotesToolBar.setPendingLayerNameOf(this.toolBar, layerName);
            break;
        }
        case ItemEvent.SELECTED : {
            MapNotesToolBar.setSelectedLayerNameOf(this.toolBar, layerName);
            break;
        }
        default:
            break;
        }
    }
}
