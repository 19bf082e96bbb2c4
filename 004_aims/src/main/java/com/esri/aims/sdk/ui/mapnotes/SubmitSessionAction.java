/*
 * Asks the toolbar's map notes tool to submit the session, passing true, then lets the base Action
 * finish handling the event.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

final class SubmitSessionAction
    extends Action
{
    public void actionPerformed(ActionEvent event)
    {
        owner.toolBar.getMapNotesTool().submitSession(true);
        super.actionPerformed(event);
    }

    SubmitSessionAction(MapNotesActions actions, String name, String description)
    {
        super(name, description);
        owner = actions;
    }

    private final MapNotesActions owner;
}
