/*
 * Passes every item state change to the simple renderer's onSelectionChanged handler, selected and
 * deselected alike, without filtering.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SimpleRendererSelectionListener implements ItemListener {
    private final SimpleRenderer simpleRenderer;

    public void itemStateChanged(final ItemEvent e) {
        this.simpleRenderer.onSelectionChanged(e);
    }

    SimpleRendererSelectionListener(final SimpleRenderer simpleRenderer) {
        this.simpleRenderer = simpleRenderer;
    }
}
