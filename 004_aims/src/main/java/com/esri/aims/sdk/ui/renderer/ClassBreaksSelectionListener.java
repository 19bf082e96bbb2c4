/*
 * Tracks row selection for the class-breaks table by copying the lowest selected index into the
 * panel's pendingIndex, or -1 when nothing is selected.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ClassBreaksSelectionListener implements ListSelectionListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void valueChanged(final ListSelectionEvent listSelectionEvent) {
        // The event source is cast to ListSelectionModel, so this listener must be registered on a
        // selection model and not on the table itself.
        final ListSelectionModel lsm = (ListSelectionModel) listSelectionEvent.getSource();

        if (lsm.isSelectionEmpty()) {
            // An empty selection also clears the table's selection. If rows 2 to 5 are selected,
            // pendingIndex becomes 2.
            this.classBreaksUI.table.clearSelection();
            this.classBreaksUI.pendingIndex = -1;
        } else
            this.classBreaksUI.pendingIndex = lsm.getMinSelectionIndex();
    }

    ClassBreaksSelectionListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
