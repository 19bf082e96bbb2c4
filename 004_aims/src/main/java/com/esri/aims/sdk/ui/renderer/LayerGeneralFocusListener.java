/*
 * Asks the layer general panel to select its name text whenever the watched component gains focus.
 * Losing focus is overridden to do nothing.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LayerGeneralFocusListener extends FocusAdapter {
    private final LayerGeneral layerGeneral;

    public void focusLost(final FocusEvent e) {
    }

    public void focusGained(final FocusEvent e) {
        this.layerGeneral.selectNameText(e);
    }

    LayerGeneralFocusListener(final LayerGeneral layerGeneral) {
        this.layerGeneral = layerGeneral;
    }
}
