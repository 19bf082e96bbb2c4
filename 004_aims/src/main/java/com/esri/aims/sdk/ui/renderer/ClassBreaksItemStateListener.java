/*
 * Sends every item state change to the class-breaks panel's onSelectionChanged handler without
 * filtering, so that handler receives DESELECTED as well as SELECTED events.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassBreaksItemStateListener implements ItemListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void itemStateChanged(final ItemEvent itemEvent) {
        this.classBreaksUI.onSelectionChanged(itemEvent);
    }

    ClassBreaksItemStateListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
