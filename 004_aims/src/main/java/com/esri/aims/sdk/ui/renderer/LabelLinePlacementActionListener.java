/*
 * Maps the action command of a line-placement control to a numeric code, which it stores on the
 * LabelLinePlacement through the static storePlacement.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelLinePlacementActionListener implements ActionListener {
    private final LabelLinePlacement placement;

    public void actionPerformed(final ActionEvent e) {
        final String command = e.getActionCommand();
        // Matching ignores case, so "Above" stores 1, "below" stores 2 and "ON" stores 4. Any
        // other command stores nothing and keeps the previous code.
        if (command.equalsIgnoreCase("above"))
            LabelLinePlacement.storePlacement(this.placement, 1);
        else if (command.equalsIgnoreCase("below"))
            LabelLinePlacement.storePlacement(this.placement, 2);
        else if (command.equalsIgnoreCase("on"))
            LabelLinePlacement.storePlacement(this.placement, 4);
    }

    LabelLinePlacementActionListener(final LabelLinePlacement placement) {
        this.placement = placement;
    }
}
