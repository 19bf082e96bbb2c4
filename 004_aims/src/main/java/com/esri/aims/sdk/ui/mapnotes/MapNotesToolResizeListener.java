/*
 * When the watched component changes size, copies its new bounds onto the sub tool shared through
 * MapNotesDragTool.currentTool, so that tool covers the same area. Nothing happens while no sub
 * tool has been set.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MapNotesToolResizeListener extends ComponentAdapter {

    private final MapNotesTool mapNotesTool;

    MapNotesToolResizeListener(final MapNotesTool mapNotesTool) {
        super();
        this.mapNotesTool = mapNotesTool;
    }

    public void componentResized(ComponentEvent e) {
        if (MapNotesDragTool.currentTool != null) {
            MapNotesDragTool.currentTool.setBounds(e.getComponent().getBounds());
        }
    }
}
