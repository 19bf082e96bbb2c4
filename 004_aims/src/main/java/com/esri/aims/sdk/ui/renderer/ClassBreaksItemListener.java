/*
 * Passes each item state change to the class-breaks panel's onOutlineChanged handler without
 * filtering, so both selection and deselection events reach it.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassBreaksItemListener implements ItemListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void itemStateChanged(final ItemEvent itemEvent) {
        this.classBreaksUI.onOutlineChanged(itemEvent);
    }

    ClassBreaksItemListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
