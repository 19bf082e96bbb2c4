package com.esri.aims.sdk.ui.cmn;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item run by an action (its name, icon and command), initially selected or not.
 */
public class CheckBoxMenuItemWithAction extends JCheckBoxMenuItem {
    public CheckBoxMenuItemWithAction(AbstractAction action, boolean selected) {
        super(action);
        setSelected(selected);
    }
}
