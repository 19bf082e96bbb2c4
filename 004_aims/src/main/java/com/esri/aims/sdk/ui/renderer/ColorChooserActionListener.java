/*
 * Copies the colour chooser's current colour into the shared ColorEditor's currentColor whenever
 * an action fires, so the editor reads the picked colour from that field afterwards.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorChooserActionListener implements ActionListener {
    private final UniqueValuesRendererUI uniqueValuesUI;
    private final JColorChooser colorChooser;
    private final ColorEditor colorEditor;

    public void actionPerformed(final ActionEvent e) {
        // Nothing is copied until an action event arrives, so colour changes made in the chooser
        // alone leave currentColor as it was.
        this.colorEditor.currentColor = this.colorChooser.getColor();
    }

    ColorChooserActionListener(final UniqueValuesRendererUI uniqueValuesUI, final ColorEditor colorEditor, final JColorChooser colorChooser) {
        this.uniqueValuesUI = uniqueValuesUI;
        this.colorEditor = colorEditor;
        this.colorChooser = colorChooser;
    }
}
