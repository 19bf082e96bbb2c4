/*
 * Keeps the stored shields setting and the shields button in step with the use-shields check box.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelLinePlacementToggleListener implements ActionListener {
    private final LabelLinePlacement placement;

    public void actionPerformed(final ActionEvent e) {
        LabelLinePlacement.storeShieldsEnabled(this.placement, this.placement.useShieldsCheckBox.isSelected());
        // The button's enabled state is read back through isShieldsEnabled after storing, so it
        // follows the stored value rather than the check box directly.
        this.placement.shieldsButton.setEnabled(LabelLinePlacement.isShieldsEnabled(this.placement));
    }

    LabelLinePlacementToggleListener(final LabelLinePlacement placement) {
        this.placement = placement;
    }
}
