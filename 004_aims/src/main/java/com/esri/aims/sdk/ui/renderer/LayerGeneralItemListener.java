/*
 * Calls the layer general panel's disableScaleFields on every item state change, both selection
 * and deselection, without inspecting the event itself.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LayerGeneralItemListener implements ItemListener {
    private final LayerGeneral layerGeneral;

    public void itemStateChanged(final ItemEvent e) {
        this.layerGeneral.disableScaleFields(e);
    }

    LayerGeneralItemListener(final LayerGeneral layerGeneral) {
        this.layerGeneral = layerGeneral;
    }
}
