/*
 * Opens a details dialog built from the map notes tool and the layer currently selected in its
 * group. The dialog is shown before the inherited Action handling runs.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesDetailsAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesDetailsAction(MapNotesActions actions,String commandKey, String iconPath) {
        super(commandKey, iconPath);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent e) {

        final MapNotesTool tool = this.actions.toolBar.getMapNotesTool();
        final MapNotesLayer layer = tool.getGroupMapNotesLayer().getSelectedLayer();

        MapNotesLayerDetails dlg = new MapNotesLayerDetails(tool, layer);
        dlg.setVisible(true);
        super.actionPerformed(e);
    }
}
