/*
 * Forwards every action event to the layer general panel's onLayerAction handler and keeps the
 * panel given at construction as its sole reference.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerGeneralDefaultActionListener implements ActionListener {
    private final LayerGeneral layerGeneral;

    public void actionPerformed(final ActionEvent e) {
        this.layerGeneral.onLayerAction(e);
    }

    LayerGeneralDefaultActionListener(final LayerGeneral layerGeneral) {
        this.layerGeneral = layerGeneral;
    }
}
