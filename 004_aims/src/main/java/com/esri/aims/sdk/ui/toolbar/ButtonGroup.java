package com.esri.aims.sdk.ui.toolbar;

import java.util.ArrayList;

import javax.swing.JButton;

/**
 * The tool buttons of a toolbar of which one at a time is the active tool: the pressed button
 * is shown selected (with its border) and the others are not.
 */
class ButtonGroup {
    private final ArrayList buttons = new ArrayList();

    ButtonGroup(BaseToolBar toolBar, ButtonGroupTag tag) {
    }

    void add(JButton button) {
        buttons.add(button);
        button.addActionListener(new ToolButtonListener(this, null));
    }

    void clear() {
        buttons.clear();
    }

    void toggleButtons(JButton pressed) {
        for (int i = 0; i < buttons.size(); i++) {
            JButton b = (JButton) buttons.get(i);
            b.setSelected(b == pressed);
            b.setBorderPainted(b == pressed);
        }
    }
}
