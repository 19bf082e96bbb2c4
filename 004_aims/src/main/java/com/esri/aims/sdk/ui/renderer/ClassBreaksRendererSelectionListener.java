/*
 * Records the current row of a list selection in the ClassBreaksRendererUI's shared lastIndex
 * field.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ClassBreaksRendererSelectionListener implements ListSelectionListener {

    private final ClassBreaksRendererUI rendererUI;

    ClassBreaksRendererSelectionListener(ClassBreaksRendererUI renderUI) {
        super();
        this.rendererUI = renderUI;
    }

    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        // An empty selection stores -1 as a no-row marker. Otherwise the lowest selected index is
        // kept, so selecting rows 2 to 5 stores 2.
        if (lsm.isSelectionEmpty()) {
            rendererUI.lastIndex = -1;
        } else {
            rendererUI.lastIndex = lsm.getMinSelectionIndex();
        }
    }
}
