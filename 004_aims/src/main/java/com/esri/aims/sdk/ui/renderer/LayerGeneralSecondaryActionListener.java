/*
 * Forwards every action event to the layer general panel's onMaxScaleAction handler. The only
 * state held is the panel passed to the constructor.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerGeneralSecondaryActionListener implements ActionListener {
    private final LayerGeneral layerGeneral;

    public void actionPerformed(final ActionEvent e) {
        this.layerGeneral.onMaxScaleAction(e);
    }

    LayerGeneralSecondaryActionListener(final LayerGeneral layerGeneral) {
        this.layerGeneral = layerGeneral;
    }
}
