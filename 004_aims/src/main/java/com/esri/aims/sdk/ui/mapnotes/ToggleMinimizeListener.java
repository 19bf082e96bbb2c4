/*
 * Menu handler that flips the minimized state of the pop-up menu's layer, then refreshes the
 * map-notes tool so the layer is redrawn in its new state.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleMinimizeListener implements ActionListener {

    private final LayerPopupMenu popupMenu;

    public void actionPerformed(ActionEvent e) {
        if (LayerPopupMenu.getLayer(popupMenu).isMinimized()) {
            LayerPopupMenu.getLayer(popupMenu).setMinimized(false);
        } else {
            LayerPopupMenu.getLayer(popupMenu).setMinimized(true);
        }
        LayerPopupMenu.getTool(popupMenu).refresh();
    }

    /*package*/ ToggleMinimizeListener(LayerPopupMenu popupMenu) {
        super();
        this.popupMenu = popupMenu;
    }
}
