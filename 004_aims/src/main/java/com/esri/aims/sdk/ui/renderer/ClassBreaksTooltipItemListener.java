/*
 * On each item state change, first lets the class-breaks panel handle the field change and only
 * then updates the tooltip of its fieldCombo. This way the tooltip is set from the state the
 * handler leaves.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassBreaksTooltipItemListener implements ItemListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void itemStateChanged(final ItemEvent itemEvent) {
        this.classBreaksUI.onFieldChanged(itemEvent);
        Util.setToolTipForCmbFields(this.classBreaksUI.fieldCombo);
    }

    ClassBreaksTooltipItemListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
