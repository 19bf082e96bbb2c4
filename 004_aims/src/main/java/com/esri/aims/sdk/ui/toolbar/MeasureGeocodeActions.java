/*
 * Builds the named action set for the measure and geocode toolbar. The constructor stores the
 * toolbar, then registers each action under a string key. Every action keeps a reference to this
 * object and reaches the toolbar through its toolBar field only when it fires. addMeasureActions
 * registers the four measure-unit keys and the clear-totals key again, each with a new instance.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Actions;

class MeasureGeocodeActions
    extends Actions {

    /**
     * Package-visible so that the action classes can reach the toolbar. It is read when an action
     * fires, not when the action is built.
     */
    MeasureGeocodeToolBar toolBar;

    /**
     * Registers the same five keys that the constructor already adds, each with a fresh action
     * instance. What happens to a repeated key is up to Actions.addAction.
     */
    public void addMeasureActions() {
        addAction("MeasureByFeet", new SelectionGoForwardAction(this, "Actions_Measure_Feet", "tb/meas_feet.gif"));
        addAction("MeasureByMiles", new SelectionZoomToSelectedLayerAction(this, "Actions_Measure_Miles", "tb/meas_mi.gif"));
        addAction("MeasureByMeters", new SelectionZoomToFullExtentAction(this, "Actions_Measure_Meters", "tb/meas_m.gif"));
        addAction("MeasureByKilometers", new SelectionUpdateNavigationAction(this, "Actions_Measure_Kilometers", "tb/meas_km.gif"));
        addAction("ClearMeasureTotals", new ClearMeasureTotalsAction(this, "Actions_Clear_Measure_Totals", "tb/clearhighlight.gif"));
    }

    public MeasureGeocodeActions(MeasureGeocodeToolBar measuregeocodetoolbar) {
        toolBar = measuregeocodetoolbar;
        addAction("LocateAddress", new LocateAddressAction(this, "Actions_Locate_Address___", "tb/geocode.gif"));
        addAction("MapTips", new MapTipsAction(this, "Actions_MapTips", "tb/maptips.gif"));
        // The Measure key is backed by SelectionShowPanMenuAction, and the four unit keys by the
        // Selection* action classes. All of them are built with this object as their owner.
        addAction("Measure", new SelectionShowPanMenuAction(this, "Actions_Measure", "tb/meas.gif"));
        addAction("MeasureByFeet", new SelectionGoForwardAction(this, "Actions_Measure_Feet", "tb/meas_feet.gif"));
        addAction("MeasureByMiles", new SelectionZoomToSelectedLayerAction(this, "Actions_Measure_Miles", "tb/meas_mi.gif"));
        addAction("MeasureByMeters", new SelectionZoomToFullExtentAction(this, "Actions_Measure_Meters", "tb/meas_m.gif"));
        addAction("MeasureByKilometers", new SelectionUpdateNavigationAction(this, "Actions_Measure_Kilometers", "tb/meas_km.gif"));
        addAction("ClearMeasureTotals", new ClearMeasureTotalsAction(this, "Actions_Clear_Measure_Totals", "tb/clearhighlight.gif"));
        addAction("LayerProperty", new LayerPropertiesAction(this, "Actions_Layer_Properties___", "tb/properties.gif"));
    }
}
