/*
 * Sends every item state change, selection or deselection, to ShieldDialog.onShieldStyleChanged
 * with the original event.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ShieldDialogItemListener implements ItemListener {

    private final ShieldDialog dialog;

    ShieldDialogItemListener(ShieldDialog shieldDialog) {
        super();
        this.dialog = shieldDialog;
    }

    public void itemStateChanged(ItemEvent e) {
        dialog.onShieldStyleChanged(e);
    }
}
