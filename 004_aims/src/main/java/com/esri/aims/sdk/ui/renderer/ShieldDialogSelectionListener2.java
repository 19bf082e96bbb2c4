/*
 * Tracks the lowest selected row of a list selection in the ShieldDialog's unusedCountA field.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ShieldDialogSelectionListener2 implements ListSelectionListener {

    private final ShieldDialog dialog;

    ShieldDialogSelectionListener2(ShieldDialog shieldDialog) {
        super();
        this.dialog = shieldDialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        // When nothing is selected, the dialog's table selection is also cleared and -1 is stored.
        // Selecting rows 3 and 4 stores 3.
        if (lsm.isSelectionEmpty()) {
            dialog.table.clearSelection();
            dialog.unusedCountA = -1;
        } else {
            dialog.unusedCountA = lsm.getMinSelectionIndex();
        }
    }
}
