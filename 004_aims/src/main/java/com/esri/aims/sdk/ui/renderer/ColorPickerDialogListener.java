/*
 * Opens a colour picker dialog for the ColorEditor. It paints the button with the editor's current
 * colour, presets the chooser to that same colour, positions the dialog relative to the button and
 * shows it.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

class ColorPickerDialogListener implements ActionListener {
    private final ClassBreaksRendererUI classBreaksUI;
    private final JDialog dialog;
    private final JColorChooser colorChooser;
    private final ColorEditor colorEditor;
    private final JButton button;

    public void actionPerformed(final ActionEvent actionEvent) {
        // The button and the chooser are both set from currentColor before showing, so the dialog
        // opens on the editor's present colour rather than whatever the chooser held last.
        this.button.setBackground(this.colorEditor.currentColor);
        this.colorChooser.setColor(this.colorEditor.currentColor);
        this.dialog.setLocationRelativeTo(this.button);
        // The dialog is shown only after it has been positioned. For a modal dialog, this call
        // returns once the dialog closes.
        this.dialog.show();
    }

    ColorPickerDialogListener(final ClassBreaksRendererUI classBreaksUI, final JButton button, final ColorEditor colorEditor, final JColorChooser colorChooser, final JDialog dialog) {
        this.classBreaksUI = classBreaksUI;
        this.button = button;
        this.colorEditor = colorEditor;
        this.colorChooser = colorChooser;
        this.dialog = dialog;
    }
}
