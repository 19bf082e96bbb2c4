/*
 * Passes each action event from its button to onCancel of the image dialog given at construction,
 * which does the actual handling.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapNotesImageDialogCancelListener implements ActionListener {

    private final MapNotesImageDialog imageDialog;

    MapNotesImageDialogCancelListener(final MapNotesImageDialog imageDialog) {
        super();
        this.imageDialog = imageDialog;
    }

    public void actionPerformed(ActionEvent ae) {
        this.imageDialog.onCancel(ae);
    }
}
