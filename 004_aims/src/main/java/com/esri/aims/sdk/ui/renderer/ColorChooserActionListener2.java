/*
 * Copies the color currently picked in a JColorChooser into the ColorEditor's currentColor field
 * whenever an action fires.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorChooserActionListener2 implements ActionListener {

    private final ClassBreaksRendererUI rendererUI;
    private final JColorChooser colorChooser;
    private final ColorEditor editor;

    ColorChooserActionListener2(ClassBreaksRendererUI aRenderUI, ColorEditor colorEditor, JColorChooser aColorChooser) {
        super();
        this.rendererUI = aRenderUI;
        this.editor = colorEditor;
        this.colorChooser = aColorChooser;
    }

    public void actionPerformed(ActionEvent e) {
        // The chooser is read when the event arrives, so the color it shows at that moment is
        // stored and overwrites any earlier value.
        editor.currentColor = colorChooser.getColor();
    }
}
