/*
 * Calls the layer general panel's enableScaleFields on every item state change, selected or
 * deselected, and leaves any filtering to that method.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LayerGeneralItemStateListener implements ItemListener {
    private final LayerGeneral layerGeneral;

    public void itemStateChanged(final ItemEvent e) {
        this.layerGeneral.enableScaleFields(e);
    }

    LayerGeneralItemStateListener(final LayerGeneral layerGeneral) {
        this.layerGeneral = layerGeneral;
    }
}
