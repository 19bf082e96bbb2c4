/*
 * Toolbar action that, when fired, calls showGeocoding on the measure/geocode toolbar held by its
 * owning MeasureGeocodeActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class LocateAddressAction
    extends Action {

    private final MeasureGeocodeActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.showGeocoding();
        super.actionPerformed(actionEvent);
    }

    public LocateAddressAction(MeasureGeocodeActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
