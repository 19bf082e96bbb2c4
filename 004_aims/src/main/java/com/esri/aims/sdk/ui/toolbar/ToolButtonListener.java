/*
 * Action listener that hands the clicked button to its ButtonGroup's toggleButtons. The event
 * source is cast to JButton, so it must only be registered on JButtons. The tag argument only
 * selects the constructor.
 */
package com.esri.aims.sdk.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ToolButtonListener
    implements ActionListener {

    private final ButtonGroup group;

    public void actionPerformed(ActionEvent event) {
        JButton button = (JButton) event.getSource();
        group.toggleButtons(button);
    }

    private ToolButtonListener(ButtonGroup buttongroup) {
        group = buttongroup;
    }

    ToolButtonListener(ButtonGroup buttongroup, ButtonGroupTag buttongrouptag) {
        this(buttongroup);
    }
}
