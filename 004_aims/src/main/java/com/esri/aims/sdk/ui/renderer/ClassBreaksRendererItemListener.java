/*
 * Forwards every item state change, selections and deselections alike, to the
 * ClassBreaksRendererUI's onStyleChanged handler, without filtering the event.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassBreaksRendererItemListener implements ItemListener {

    private final ClassBreaksRendererUI rendererUI;

    ClassBreaksRendererItemListener(ClassBreaksRendererUI renderUI) {
        super();
        this.rendererUI = renderUI;
    }

    public void itemStateChanged(ItemEvent e) {
        rendererUI.onStyleChanged(e);
    }
}
