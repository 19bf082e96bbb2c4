/*
 * Hands every item state change to the class-breaks panel's onEndColorChanged handler. No event is
 * filtered here, and the panel passed at construction is the only state.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassBreaksModeItemListener implements ItemListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void itemStateChanged(final ItemEvent itemEvent) {
        this.classBreaksUI.onEndColorChanged(itemEvent);
    }

    ClassBreaksModeItemListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
