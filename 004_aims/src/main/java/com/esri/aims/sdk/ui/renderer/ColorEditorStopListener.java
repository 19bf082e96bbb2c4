/*
 * Ends the current colour edit on every action event by calling ColorEditor's fireEditingStopped.
 * The editor passed at construction is the only state kept.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorEditorStopListener implements ActionListener {
    private final ColorEditor colorEditor;

    public void actionPerformed(final ActionEvent actionEvent) {
        this.colorEditor.fireEditingStopped();
    }

    ColorEditorStopListener(final ColorEditor colorEditor) {
        this.colorEditor = colorEditor;
    }
}
