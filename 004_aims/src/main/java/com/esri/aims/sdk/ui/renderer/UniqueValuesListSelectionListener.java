/*
 * Records the selected row of the unique-values table in the panel's pendingRow: the lowest
 * selected index, or -1 when the selection is empty.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UniqueValuesListSelectionListener implements ListSelectionListener {
    private final UniqueValuesRendererUI uniqueValuesUI;

    public void valueChanged(final ListSelectionEvent e) {
        final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        // An empty selection also clears the table's selection. If rows 1 and 4 are selected,
        // pendingRow becomes 1.
        if (lsm.isSelectionEmpty()) {
            this.uniqueValuesUI.table.clearSelection();
            this.uniqueValuesUI.pendingRow = -1;
        } else
            this.uniqueValuesUI.pendingRow = lsm.getMinSelectionIndex();
    }

    UniqueValuesListSelectionListener(final UniqueValuesRendererUI uniqueValuesUI) {
        this.uniqueValuesUI = uniqueValuesUI;
    }
}
