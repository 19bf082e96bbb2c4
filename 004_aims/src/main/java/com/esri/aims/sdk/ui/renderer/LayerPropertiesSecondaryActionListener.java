/*
 * Sends every action event to the layer properties dialog's clearApplying method. The dialog
 * reference passed to the constructor is the only state it holds.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerPropertiesSecondaryActionListener implements ActionListener {
    private final LayerProperties properties;

    public void actionPerformed(final ActionEvent e) {
        this.properties.clearApplying(e);
    }

    LayerPropertiesSecondaryActionListener(final LayerProperties properties) {
        this.properties = properties;
    }
}
