/*
 * Forwards every action event to the layer general panel's onMinScaleAction handler. The panel set
 * at construction is the only state.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerGeneralActionListener implements ActionListener {
    private final LayerGeneral layerGeneral;

    public void actionPerformed(final ActionEvent e) {
        this.layerGeneral.onMinScaleAction(e);
    }

    LayerGeneralActionListener(final LayerGeneral layerGeneral) {
        this.layerGeneral = layerGeneral;
    }
}
