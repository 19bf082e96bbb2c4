/*
 * Calls ShieldDialog.onCancel for every action event it receives, passing the original event
 * along.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShieldDialogResetActionListener implements ActionListener {

    private final ShieldDialog dialog;

    ShieldDialogResetActionListener(ShieldDialog shieldDialog) {
        super();
        this.dialog = shieldDialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
