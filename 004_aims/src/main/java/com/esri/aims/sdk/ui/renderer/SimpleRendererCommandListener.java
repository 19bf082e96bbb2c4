/*
 * Forwards every action event to the simple renderer's onTextChanged handler. The renderer passed
 * at construction is the only state kept.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleRendererCommandListener implements ActionListener {
    private final SimpleRenderer simpleRenderer;

    public void actionPerformed(final ActionEvent e) {
        this.simpleRenderer.onTextChanged(e);
    }

    SimpleRendererCommandListener(final SimpleRenderer simpleRenderer) {
        this.simpleRenderer = simpleRenderer;
    }
}
