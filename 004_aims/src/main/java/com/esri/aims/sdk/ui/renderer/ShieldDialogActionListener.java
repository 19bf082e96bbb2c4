/*
 * Switches the shield dialog between single and multiple shield mode by comparing the action
 * command, ignoring case, with the dialog's two static labels.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShieldDialogActionListener implements ActionListener {
    private final ShieldDialog shieldDialog;

    public void actionPerformed(final ActionEvent e) {
        final String cmd = e.getActionCommand();
        // The single label is checked first. A command that matches neither label leaves the mode
        // unchanged.
        if (cmd.equalsIgnoreCase(ShieldDialog.getSingleLabel()))
            this.shieldDialog.setSingleShieldMode(true);
        else if (cmd.equalsIgnoreCase(ShieldDialog.getMultipleLabel()))
            this.shieldDialog.setSingleShieldMode(false);
    }

    ShieldDialogActionListener(final ShieldDialog shieldDialog) {
        this.shieldDialog = shieldDialog;
    }
}
