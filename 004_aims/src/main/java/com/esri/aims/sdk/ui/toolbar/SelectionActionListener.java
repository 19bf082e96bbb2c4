/*
 * Reacts to selection changes from a Select bean, enabling "Buffer" and "Atributes" only while the
 * selection holds features.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.ui.bean.Select;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {

    private final SelectionToolBar toolBar;

    /**
     * The access argument is unused; this delegates to the private constructor.
     */
    SelectionActionListener(SelectionToolBar toolBar, SelectionToolBarAccess access) {
        this(toolBar);
    }

    public void actionPerformed(ActionEvent actionevent) {
        Select s = (Select) actionevent.getSource();
        SelectionSet selection = s.getSelection();
        // A null or empty selection triggers repaintRband; e.g. 0 features disables both actions
        // below, and 3 features enables them.
        if (selection == null || selection.size() == 0) {
            s.repaintRband();
        }
        toolBar.actions.setActionEnabled("Buffer", selection != null && selection.size() != 0);
        toolBar.actions.setActionEnabled("Atributes", selection != null && selection.size() != 0);
    }

    private SelectionActionListener(SelectionToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
