/*
 * Handles item changes on the label renderer by calling onFieldChanged and then refreshing the
 * tooltip of the UI's fieldCombo.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LabelRendererComboListener implements ItemListener {

    private final LabelRendererUI rendererUI;

    LabelRendererComboListener(LabelRendererUI aLabelUI) {
        super();
        this.rendererUI = aLabelUI;
    }

    public void itemStateChanged(ItemEvent e) {
        rendererUI.onFieldChanged(e);
        // Runs after onFieldChanged, so the tooltip reflects the combo's state once that handler
        // has finished.
        Util.setToolTipForCmbFields(rendererUI.fieldCombo);
    }
}
