/*
 * On an action, asks the toolbar to select the layer named like the group's currently selected
 * layer. It returns silently when the group, its selected layer or that layer's name is null. The
 * checks run in that order, so each step is non-null before it is dereferenced.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapNotesLayerSelectListener implements ActionListener {

    private final MapNotesToolBar toolBar;

    MapNotesLayerSelectListener(final MapNotesToolBar toolBar) {
        super();
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent ae) {

        if (MapNotesToolBar.mapNotesToolOf(this.toolBar).getGroupMapNotesLayer() == null) return;
        if (MapNotesToolBar.mapNotesToolOf(this.toolBar).getGroupMapNotesLayer().getSelectedLayer() == null) return;
        if (MapNotesToolBar.mapNotesToolOf(this.toolBar).getGroupMapNotesLayer().getSelectedLayer().getName() == null) return;
        this.toolBar.selectMapNotesLayer(MapNotesToolBar.mapNotesToolOf(this.toolBar).getGroupMapNotesLayer().getSelectedLayer().getName());
    }
}
