/*
 * Click handling for map notes on top of the drag tool. A single click selects the layer under the
 * pointer, and a right click on the selected layer opens its pop-up menu. A double click toggles
 * the selected layer's minimized state. Other click counts skip both branches and only fire the
 * selection event.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class MapNotesClickTool extends MapNotesDragTool {

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        if (e.getClickCount() == 1) {
            mapNotesTool.getGroupMapNotesLayer().selectLayer(_map.getPixelToWorldTransform(),
                    e);
            mapNotesTool.refresh();
            if (SwingUtilities.isRightMouseButton(e)) {
                MapNotesLayer currSelectedLayer = mapNotesTool.getGroupMapNotesLayer()
                        .getSelectedLayer();
                if (currSelectedLayer != null) {
                    if (currSelectedLayer.containsVisually(_map
                            .getPixelToWorldTransform(), e.getPoint())) {
                        new LayerPopupMenu(mapNotesTool, currSelectedLayer)
                                .show(_map, e.getX(), e.getY());
                    }
                }
                // Right clicks leave here, so unlike left single clicks and double clicks they
                // fire no selection event.
                return;
            }
        } else if (e.getClickCount() == 2) {
            MapNotesLayer lyr = mapNotesTool.getGroupMapNotesLayer()
                    .getSelectedLayer();
            if (lyr != null) {
                lyr.setMinimized(!lyr.isMinimized());
            }
            mapNotesTool.refresh();
        }
        mapNotesTool.fireSelectionEvent();
    }
}
