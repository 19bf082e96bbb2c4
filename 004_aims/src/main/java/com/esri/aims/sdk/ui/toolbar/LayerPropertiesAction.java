/*
 * Toolbar action that, when fired, calls showLayerProperties on the measure/geocode toolbar held
 * by its owning MeasureGeocodeActions, then runs the inherited Action handling.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Action;

import java.awt.event.ActionEvent;

class LayerPropertiesAction
    extends Action {

    private final MeasureGeocodeActions actions;

    public void actionPerformed(ActionEvent actionEvent) {
        actions.toolBar.showLayerProperties();
        super.actionPerformed(actionEvent);
    }

    public LayerPropertiesAction(MeasureGeocodeActions actions, String name, String iconName) {
        super(name, iconName);
        this.actions = actions;
    }
}
