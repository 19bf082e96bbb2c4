/*
 * Closes the layer details dialog given at construction when its button fires. It disposes the
 * dialog without storing any edited text on the layer.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

    private final MapNotesLayerDetails detailsDialog;

    CancelButtonListener(final MapNotesLayerDetails detailsDialog) {
        super();
        this.detailsDialog = detailsDialog;
    }


    public void actionPerformed(ActionEvent ae) {
        this.detailsDialog.dispose();
    }
}
