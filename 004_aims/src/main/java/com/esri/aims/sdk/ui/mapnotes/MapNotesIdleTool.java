/*
 * A sub tool that ignores drag, press and release events; clicks and moves fall to the inherited
 * MapNotesDragTool handlers.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.cs.geom.Point;

import java.awt.event.MouseEvent;

class MapNotesIdleTool extends MapNotesDragTool {

    private Point startPoint;
    private Point endPoint;

    public void mouseDragged(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
}
