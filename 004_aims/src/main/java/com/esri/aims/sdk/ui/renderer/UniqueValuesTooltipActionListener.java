/*
 * On each action, lets the unique-values panel handle the field change first and then refreshes
 * the tooltip of its fieldCombo. This way the tooltip is set from the state that handler leaves.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UniqueValuesTooltipActionListener implements ActionListener {
    private final UniqueValuesRendererUI uniqueValuesUI;

    public void actionPerformed(final ActionEvent e) {
        this.uniqueValuesUI.onFieldChanged(e);
        Util.setToolTipForCmbFields(this.uniqueValuesUI.fieldCombo);
    }

    UniqueValuesTooltipActionListener(final UniqueValuesRendererUI uniqueValuesUI) {
        this.uniqueValuesUI = uniqueValuesUI;
    }
}
