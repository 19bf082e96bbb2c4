/*
 * On each item change, lets ShieldDialog.onFieldChanged handle the event, then updates the tooltip
 * of the dialog's fieldComboBox to match.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ShieldDialogComboListener implements ItemListener {

    private final ShieldDialog dialog;

    ShieldDialogComboListener(ShieldDialog shieldDialog) {
        super();
        this.dialog = shieldDialog;
    }

    public void itemStateChanged(ItemEvent e) {
        dialog.onFieldChanged(e);
        Util.setToolTipForCmbFields(dialog.fieldComboBox);
    }
}
