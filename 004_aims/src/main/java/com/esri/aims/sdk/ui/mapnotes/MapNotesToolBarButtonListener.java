/*
 * Marks as selected the toolbar button whose action command equals the fired event's command. It
 * scans the toolbar's component array from index 6 onward, skips components that are not JButtons,
 * and stops at the first match. If nothing matches, the selection stays unchanged.
 */
package com.esri.aims.sdk.ui.mapnotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class MapNotesToolBarButtonListener implements ActionListener {

    private final MapNotesToolBar toolBar;

    MapNotesToolBarButtonListener(final MapNotesToolBar toolBar) {
        super();
        this.toolBar = toolBar;
    }


    public void actionPerformed(ActionEvent ae) {

        final String actionName = ae.getActionCommand();
        for (int i = 6; i < MapNotesToolBar.toolComponentsOf(this.toolBar).length; i++) {
            if (MapNotesToolBar.toolComponentsOf(this.toolBar)[i] instanceof JButton) {
                final JButton b = (JButton)MapNotesToolBar.toolComponentsOf(this.toolBar)[i];
                if (b.getActionCommand().equals(actionName)) {

                    MapNotesToolBar.selectButtonOf(this.toolBar, b);
                    break;
                }
            }
        }
    }
}
