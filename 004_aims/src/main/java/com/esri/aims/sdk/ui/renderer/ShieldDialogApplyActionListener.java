/*
 * Calls ShieldDialog.onOk for every action event it receives, passing along the original event.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShieldDialogApplyActionListener implements ActionListener {

    private final ShieldDialog dialog;

    ShieldDialogApplyActionListener(ShieldDialog shieldDialog) {
        super();
        this.dialog = shieldDialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
