/*
 * Apply handler for a text input dialog: copies the text field's contents to the dialog's owner,
 * then hides the dialog.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextInputApplyListener implements ActionListener {

    private final TextInput textInput;

    public void actionPerformed(ActionEvent e) {
        TextInput.ownerOf(textInput).setText(TextInput.textFieldOf(textInput).getText());
        textInput.setVisible(false);
    }

    /*package*/ TextInputApplyListener(TextInput textInput) {
        super();
        this.textInput = textInput;
    }

}
