/*
 * Relays each item state change to the class-breaks panel's onStartColorChanged handler. That
 * handler, not this listener, decides what to do with selected and deselected events alike.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassBreaksColumnItemListener implements ItemListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void itemStateChanged(final ItemEvent itemEvent) {
        this.classBreaksUI.onStartColorChanged(itemEvent);
    }

    ClassBreaksColumnItemListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
