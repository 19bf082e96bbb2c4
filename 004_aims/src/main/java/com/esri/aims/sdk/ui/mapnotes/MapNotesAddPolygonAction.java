/*
 * When fired, reaches the toolbar through the shared actions registry and selects map notes
 * function 8. MapNotesEditTool.constructSubTool serves that id with a polygon rubber band. The
 * inherited Action handling runs afterwards.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesAddPolygonAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesAddPolygonAction(MapNotesActions actions,String commandKey, String iconPath) {
        super(commandKey, iconPath);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent e) {
        this.actions.toolBar.selectMapNotesToolFunction(8);
        super.actionPerformed(e);
    }
}
