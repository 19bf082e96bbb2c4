/*
 * When fired, reaches the toolbar through the shared actions registry and selects map notes
 * function 11. For that id, MapNotesEditTool opens a modal text input dialog and builds a new
 * MapNotesAddTextTool. The inherited handling follows.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesAddTextAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesAddTextAction(MapNotesActions actions,String commandKey, String iconPath) {
        super(commandKey, iconPath);
        this.actions = actions;
    }

    public void actionPerformed(ActionEvent e) {
        this.actions.toolBar.selectMapNotesToolFunction(11);
        super.actionPerformed(e);
    }
}
