/*
 * Passes each item state change, both selections and deselections, straight to
 * LabelRendererUI.onStyleChanged with the original event.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LabelRendererChangeItemListener implements ItemListener {

    private final LabelRendererUI rendererUI;

    LabelRendererChangeItemListener(LabelRendererUI aLabelUI) {
        super();
        this.rendererUI = aLabelUI;
    }

    public void itemStateChanged(ItemEvent e) {
        rendererUI.onStyleChanged(e);
    }
}
