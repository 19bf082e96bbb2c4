/*
 * Passes every item state change to the simple renderer's onOutlineToggled handler, both selection
 * and deselection, without filtering.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SimpleRendererItemListener implements ItemListener {
    private final SimpleRenderer simpleRenderer;

    public void itemStateChanged(final ItemEvent e) {
        this.simpleRenderer.onOutlineToggled(e);
    }

    SimpleRendererItemListener(final SimpleRenderer simpleRenderer) {
        this.simpleRenderer = simpleRenderer;
    }
}
