/*
 * Forwards every action event to the simple renderer's onStyleChanged handler. The renderer given
 * at construction is the only state kept.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleRendererActionListener implements ActionListener {
    private final SimpleRenderer simpleRenderer;

    public void actionPerformed(final ActionEvent e) {
        this.simpleRenderer.onStyleChanged(e);
    }

    SimpleRendererActionListener(final SimpleRenderer simpleRenderer) {
        this.simpleRenderer = simpleRenderer;
    }
}
