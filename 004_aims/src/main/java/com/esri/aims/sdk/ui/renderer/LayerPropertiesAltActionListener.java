/*
 * Sends every action event to the layer properties dialog's onCancel handler. The dialog given at
 * construction is the only state it holds.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerPropertiesAltActionListener implements ActionListener {
    private final LayerProperties properties;

    public void actionPerformed(final ActionEvent e) {
        this.properties.onCancel(e);
    }

    LayerPropertiesAltActionListener(final LayerProperties properties) {
        this.properties = properties;
    }
}
