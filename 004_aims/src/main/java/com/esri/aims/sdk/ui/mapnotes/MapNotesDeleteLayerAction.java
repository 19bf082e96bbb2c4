/*
 * Deletes the selected map notes layers through the tool, then removes the toolbar entry named
 * after the group's selected layer. Once the group holds no layers, it disables the session
 * actions. The inherited handling runs last.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.map.dpy.BaseLayer;
import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesDeleteLayerAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesDeleteLayerAction(MapNotesActions actions, String commandKey, String iconPath) {
        super(commandKey, iconPath);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent e) {

        final MapNotesTool tool = this.actions.toolBar.getMapNotesTool();
        tool.removeSelectedLayers();

        final GroupMapNotesLayer g = tool.getGroupMapNotesLayer();
        // Read after removeSelectedLayers, so the toolbar entry removed is the one named by the
        // group's selection at that point.
        final BaseLayer selectedLayer = g.getSelectedLayer();

        this.actions.toolBar.removeMapNotesLayer(selectedLayer.getName());

        if (g.getSize() == 0){
            this.actions.toolBar.setSessionActionsEnabled(false);
        }

        super.actionPerformed(e);
    }
}
