/*
 * Stores the current text of the dialog's details area on the dialog's layer via setDetails, then
 * disposes the dialog. This keeps edits that the cancel listener, which only disposes, would drop.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

    private final MapNotesLayerDetails detailsDialog;

    OkButtonListener(final MapNotesLayerDetails detailsDialog) {
        super();
        this.detailsDialog = detailsDialog;
    }


    public void actionPerformed(ActionEvent ae) {
        MapNotesLayerDetails.getLayer(this.detailsDialog).setDetails(MapNotesLayerDetails.getDetailsArea(this.detailsDialog).getText());
        this.detailsDialog.dispose();
    }
}
