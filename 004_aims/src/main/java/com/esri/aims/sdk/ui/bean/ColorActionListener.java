package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the colour chooser of the simple-renderer editor from its colour button. */
final class ColorActionListener implements ActionListener {
    private final CustomSimpleRendererEditor editor;

    ColorActionListener(CustomSimpleRendererEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.chooseColor(e);
    }
}
