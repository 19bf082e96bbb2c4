/*
 * Calls the layer properties dialog's onTabChanged on every change event and passes the event on
 * unchanged for that handler to inspect.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LayerPropertiesChangeListener implements ChangeListener {
    private final LayerProperties properties;

    public void stateChanged(final ChangeEvent e) {
        this.properties.onTabChanged(e);
    }

    LayerPropertiesChangeListener(final LayerProperties properties) {
        this.properties = properties;
    }
}
