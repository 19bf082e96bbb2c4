/*
 * Forwards each action event to the line-placement panel's onShieldsClicked handler. The panel is
 * the only state this listener keeps.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelLinePlacementEventListener implements ActionListener {
    private final LabelLinePlacement placement;

    public void actionPerformed(final ActionEvent e) {
        this.placement.onShieldsClicked(e);
    }

    LabelLinePlacementEventListener(final LabelLinePlacement placement) {
        this.placement = placement;
    }
}
