/*
 * Calls updatePreview on every item state change, including deselections, so one selection switch
 * can trigger two preview refreshes.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LabelRendererRefreshItemListener implements ItemListener {

    private final LabelRendererUI rendererUI;

    LabelRendererRefreshItemListener(LabelRendererUI aLabelUI) {
        super();
        this.rendererUI = aLabelUI;
    }

    public void itemStateChanged(ItemEvent ey) {
        rendererUI.updatePreview();
    }
}
