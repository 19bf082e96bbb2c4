/*
 * Resets the unique-values panel's initialIndex to -1 when the watched selection model becomes
 * empty.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UniqueValuesSelectionListener implements ListSelectionListener {
    private final UniqueValuesRendererUI uniqueValuesUI;

    public void valueChanged(final ListSelectionEvent e) {
        // The source is cast to ListSelectionModel, so this listener must be added to a selection
        // model. Any other source throws a ClassCastException.
        final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        if (lsm.isSelectionEmpty())
            this.uniqueValuesUI.initialIndex = -1;
        else
            lsm.getMinSelectionIndex();
    }

    UniqueValuesSelectionListener(final UniqueValuesRendererUI uniqueValuesUI) {
        this.uniqueValuesUI = uniqueValuesUI;
    }
}
