/*
 * Opens a details window for the layer of the pop-up menu this listener was built for, passing
 * along that menu's map-notes tool.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDetailsListener implements ActionListener {

    private final LayerPopupMenu popupMenu;

    public void actionPerformed(ActionEvent e) {
        new MapNotesLayerDetails(LayerPopupMenu.getTool(popupMenu), LayerPopupMenu.getLayer(popupMenu)).setVisible(true);
    }

    /*package*/ ShowDetailsListener(LayerPopupMenu popupMenu) {
        super();
        this.popupMenu = popupMenu;
    }

}
