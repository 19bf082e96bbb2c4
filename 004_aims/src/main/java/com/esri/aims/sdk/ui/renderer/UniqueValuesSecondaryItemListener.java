/*
 * Passes every item state change to the unique-values panel's onColorSchemeChanged handler, so it
 * runs for deselection as well as selection.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UniqueValuesSecondaryItemListener implements ItemListener {
    private final UniqueValuesRendererUI uniqueValuesUI;

    public void itemStateChanged(final ItemEvent e) {
        this.uniqueValuesUI.onColorSchemeChanged(e);
    }

    UniqueValuesSecondaryItemListener(final UniqueValuesRendererUI uniqueValuesUI) {
        this.uniqueValuesUI = uniqueValuesUI;
    }
}
