/*
 * Logs selection changes of a shield dialog list through MessageCentre. When the selection becomes
 * empty, it also resets the dialog's spareCount to -1.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ShieldDialogSelectionListener implements ListSelectionListener {
    private final ShieldDialog shieldDialog;

    public void valueChanged(final ListSelectionEvent e) {
        // The source is cast to ListSelectionModel, so this listener belongs on a selection model
        // rather than on the list or table.
        final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        if (lsm.isSelectionEmpty()) {
            // no columns are selected
            MessageCentre.get().log(this, Resource.getBundleText("No_columns_are_selected_"), 0);
            // A new selection does not set spareCount; only an empty selection writes -1 to
            // it.
            this.shieldDialog.spareCount = -1;
        } else {
            // Only the lowest selected index is logged. If rows 3 and 4 are selected, 3 is
            // formatted into the localized message.
            final Integer firstIndex = new Integer(lsm.getMinSelectionIndex());
            MessageCentre.get().log(this, Resource.formatMessage1("Column_is_now_selected selected", firstIndex), 0);
        }
    }

    ShieldDialogSelectionListener(final ShieldDialog shieldDialog) {
        this.shieldDialog = shieldDialog;
    }
}
