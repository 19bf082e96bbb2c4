/*
 * When fired, reaches the toolbar through the shared actions registry and selects map notes
 * function 7. MapNotesEditTool.constructSubTool serves that id with a polyline rubber band. The
 * inherited Action handling follows.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesAddLineAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesAddLineAction(MapNotesActions actions,String commandKey, String iconPath) {
        super(commandKey, iconPath);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent e) {
        this.actions.toolBar.selectMapNotesToolFunction(7);
        super.actionPerformed(e);
    }
}
