/*
 * Passes each key press to the layer general panel's onMinScaleKey handler. Key releases and typed
 * keys fall through to KeyAdapter's empty methods.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LayerGeneralKeyListener extends KeyAdapter {
    private final LayerGeneral layerGeneral;

    public void keyPressed(final KeyEvent e) {
        this.layerGeneral.onMinScaleKey(e);
    }

    LayerGeneralKeyListener(final LayerGeneral layerGeneral) {
        this.layerGeneral = layerGeneral;
    }
}
