/*
 * Passes every item state change to the unique-values panel's onStyleChanged handler, selected and
 * deselected alike, without filtering.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UniqueValuesItemListener implements ItemListener {
    private final UniqueValuesRendererUI uniqueValuesUI;

    public void itemStateChanged(final ItemEvent e) {
        this.uniqueValuesUI.onStyleChanged(e);
    }

    UniqueValuesItemListener(final UniqueValuesRendererUI uniqueValuesUI) {
        this.uniqueValuesUI = uniqueValuesUI;
    }
}
