/*
 * When fired, reaches the toolbar through the shared actions registry and selects map notes
 * function 9. MapNotesEditTool.constructSubTool serves that id with an envelope rubber band. The
 * inherited Action handling runs afterwards.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesAddRectangleAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesAddRectangleAction(MapNotesActions actions,String commandKey, String iconPath) {
        super(commandKey, iconPath);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent e) {
        this.actions.toolBar.selectMapNotesToolFunction(9);
        super.actionPerformed(e);
    }
}
