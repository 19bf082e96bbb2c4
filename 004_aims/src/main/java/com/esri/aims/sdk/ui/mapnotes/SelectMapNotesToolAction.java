/*
 * Runs the map notes toolbar's selectMapNotesToolFunction with the fixed code 16, then lets the
 * base Action finish handling the event.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class SelectMapNotesToolAction
    extends Action
{
    public void actionPerformed(ActionEvent event)
    {
        owner.toolBar.selectMapNotesToolFunction(16);
        super.actionPerformed(event);
    }

    SelectMapNotesToolAction(MapNotesActions actions, String name, String description)
    {
        super(name, description);
        owner = actions;
    }

    private final MapNotesActions owner;
}
