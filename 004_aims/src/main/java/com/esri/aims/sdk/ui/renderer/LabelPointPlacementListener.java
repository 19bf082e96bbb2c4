/*
 * Turns the selected radio button of a point-label placement grid into a numeric code, stored on
 * the LabelPointPlacement through its static storePlacement. Each button's action command is
 * compared with localized Resource bundle text, so the commands must come from the same bundle
 * keys.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.util.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

class LabelPointPlacementListener implements ActionListener {
    private final LabelPointPlacement placement;

    public void actionPerformed(final ActionEvent e) {
        // The source is cast to JRadioButton, so any other source fails here with a
        // ClassCastException.
        final AbstractButton source = (JRadioButton) e.getSource();
        // Only a selected button updates the placement. An action from a button that is not
        // selected leaves the stored code unchanged.
        if (source.isSelected()) {
            // The chain stops at the first match. For example, a command equal to the SW text
            // stores 7, while the C text or an unmatched command stores nothing.
            if (source.getActionCommand().equals(Resource.getBundleText("NW")))           // NW = North West
                LabelPointPlacement.storePlacement(this.placement, 1);
            else if (source.getActionCommand().equals(Resource.getBundleText("N")))        // N = North
                LabelPointPlacement.storePlacement(this.placement, 2);
            else if (source.getActionCommand().equals(Resource.getBundleText("NE")))       // NE = North East
                LabelPointPlacement.storePlacement(this.placement, 3);
            else if (source.getActionCommand().equals(Resource.getBundleText("W")))        // W = West
                LabelPointPlacement.storePlacement(this.placement, 8);
            else if (source.getActionCommand().equals(Resource.getBundleText("C")))        // C = Center
                ;  // placement left unchanged
            else if (source.getActionCommand().equals(Resource.getBundleText("E")))       // E = East
                LabelPointPlacement.storePlacement(this.placement, 4);
            else if (source.getActionCommand().equals(Resource.getBundleText("SW")))       // SW = South West
                LabelPointPlacement.storePlacement(this.placement, 7);
            else if (source.getActionCommand().equals(Resource.getBundleText("S")))        // S = South
                LabelPointPlacement.storePlacement(this.placement, 6);
            else if (source.getActionCommand().equals(Resource.getBundleText("SE")))       // SE = South East
                LabelPointPlacement.storePlacement(this.placement, 5);
        }
    }

    LabelPointPlacementListener(final LabelPointPlacement placement) {
        this.placement = placement;
    }
}
