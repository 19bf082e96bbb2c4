/*
 * Unlocks the details text area of the held layer details dialog for typing when the button fires.
 * It does not store the text itself.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener {

    private final MapNotesLayerDetails detailsDialog;

    EditButtonListener(final MapNotesLayerDetails detailsDialog) {
        super();
        this.detailsDialog = detailsDialog;
    }

    public void actionPerformed(ActionEvent ae) {
        MapNotesLayerDetails.getDetailsArea(this.detailsDialog).setEditable(true);
    }
}
