/*
 * A JButton tied to a ClassBreaksRendererUI that overrides setText, so later text updates have no
 * effect.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.JButton;

class ClassBreaksRendererButton extends JButton {

    private final ClassBreaksRendererUI rendererUI;

    ClassBreaksRendererButton(ClassBreaksRendererUI renderUI, String text) {
        super(text);
        this.rendererUI = renderUI;
    }

    // Text changes are ignored.
    public void setText(String text) {
    }
}
