/*
 * Keeps the shared static current drag tool, if there is one, sized to the component this listener
 * is attached to by giving it the component's new bounds on every resize.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeListener extends ComponentAdapter {

    private final MapNotesEditTool owner;

    public void componentResized(ComponentEvent e) {
        if (MapNotesDragTool.currentTool != null) {
            MapNotesDragTool.currentTool.setBounds(e.getComponent()
                    .getBounds());
        }
    }

    /*package*/ ComponentResizeListener(MapNotesEditTool owner) {
        super();
        this.owner = owner;
    }
}
