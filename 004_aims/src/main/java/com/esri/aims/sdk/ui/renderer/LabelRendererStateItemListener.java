/*
 * Forwards every item state change, selected or deselected, to LabelRendererUI.onFontChanged with
 * the original event.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LabelRendererStateItemListener implements ItemListener {

    private final LabelRendererUI rendererUI;

    LabelRendererStateItemListener(LabelRendererUI aLabelUI) {
        super();
        this.rendererUI = aLabelUI;
    }

    public void itemStateChanged(ItemEvent e) {
        rendererUI.onFontChanged(e);
    }
}
