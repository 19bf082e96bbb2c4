/*
 * Refreshes the label renderer preview only when an item becomes selected.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LabelRendererItemListener implements ItemListener {

    private final LabelRendererUI rendererUI;

    LabelRendererItemListener(LabelRendererUI aLabelUI) {
        super();
        this.rendererUI = aLabelUI;
    }

    public void itemStateChanged(ItemEvent ex) {
        // Item listeners also fire on deselection. Filtering on SELECTED means switching a combo
        // box gives one refresh, not two.
        if (ex.getStateChange() == ItemEvent.SELECTED) {
            rendererUI.updatePreview();
        }
    }
}
