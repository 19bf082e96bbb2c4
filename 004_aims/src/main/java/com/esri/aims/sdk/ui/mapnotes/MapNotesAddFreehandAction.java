/*
 * When fired, reaches the toolbar through the shared actions registry and selects map notes
 * function 13. MapNotesEditTool.constructSubTool serves that id with a MapNotesPolylineTool,
 * reusing the current one when possible. The inherited handling runs last.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesAddFreehandAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesAddFreehandAction(MapNotesActions actions,String commandKey, String iconPath) {
        super(commandKey, iconPath);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent e) {
        this.actions.toolBar.selectMapNotesToolFunction(13);
        super.actionPerformed(e);
    }
}
