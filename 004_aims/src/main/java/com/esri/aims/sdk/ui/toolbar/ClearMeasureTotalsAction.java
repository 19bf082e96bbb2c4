/*
 * Toolbar action that, when fired, calls clearMeasureTotals on the measure/geocode toolbar reached
 * through its owning MeasureGeocodeActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class ClearMeasureTotalsAction
    extends Action {

    private final MeasureGeocodeActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.clearMeasureTotals();
        super.actionPerformed(actionEvent);
    }

    public ClearMeasureTotalsAction(MeasureGeocodeActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
