/*
 * When fired, selects map notes function 14 on the toolbar. For that id, MapNotesEditTool removes
 * the selected elements of the selected layer, records that layer in history and returns the
 * select tool.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class MapNotesDeleteMapNoteAction extends Action {

    private final MapNotesActions actions;
    /**
     * Action.
     * @param commandKey a <code>String</code>
     * @param iconPath a <code>String</code>
     */
    MapNotesDeleteMapNoteAction(MapNotesActions actions,String commandKey, String iconPath){
        super(commandKey, iconPath);
        this.actions = actions;
    }
    public void actionPerformed(ActionEvent e) {
        this.actions.toolBar.selectMapNotesToolFunction(14);
        super.actionPerformed(e);
    }
}
