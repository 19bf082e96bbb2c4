/*
 * Lets the user pick a font for a text input dialog through a modal font chooser. The chosen font
 * and color are stored on the dialog and then pushed to its owner.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.dlg.FontChooserUI;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextInputFontListener implements ActionListener {

    private final TextInput textInput;

    public void actionPerformed(ActionEvent e) {
        FontChooserUI dialog = new FontChooserUI();
        dialog.setModal(true);
        Font font = dialog.showDialog();
        // A null font from showDialog leaves both the stored font and the stored color unchanged.
        if (font != null) {
            TextInput.storeFont(textInput, font);
            TextInput.ownerOf(textInput).setFont(font);
            TextInput.storeColor(textInput, dialog.getFontColor());
            TextInput.ownerOf(textInput).setColor(TextInput.colorOf(textInput));
        }
    }

	/*package*/ TextInputFontListener(TextInput textInput) {
        super();
        this.textInput = textInput;
    }

}
