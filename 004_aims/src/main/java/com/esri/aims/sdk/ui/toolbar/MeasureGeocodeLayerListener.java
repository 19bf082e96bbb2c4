/*
 * Keeps the measure/geocode toolbar's actions in step with the map's layers. Adding any layer
 * enables Measure and MapTips, and removing the last layer disables every action.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.LayerEvent;
import com.esri.aims.sdk.map.dpy.LayerListener;

class MeasureGeocodeLayerListener
    implements LayerListener {

    private final MeasureGeocodeToolBar toolBar;

    /**
     * Reordering layers changes no action state.
     */
    public void move(LayerEvent layerEvent) {
    }

    /**
     * Removing a layer while others remain leaves the enabled states as they are.
     */
    public void remove(LayerEvent layerEvent) {
        if (toolBar.map.getLayerCount() == 0)
            toolBar.actions.setAllEnabled(false);
    }

    public void add(LayerEvent layerEvent) {
        toolBar.actions.setActionEnabled("Measure", true);
        toolBar.actions.setActionEnabled("MapTips", true);
    }

    private MeasureGeocodeLayerListener(MeasureGeocodeToolBar measuregeocodetoolbar) {
        toolBar = measuregeocodetoolbar;
    }

    /**
     * The adapter argument is ignored and only selects this constructor overload.
     */
    MeasureGeocodeLayerListener(MeasureGeocodeToolBar measuregeocodetoolbar, MeasureGeocodeDisplayAdapter measuregeocodedisplayadapter) {
        this(measuregeocodetoolbar);
    }
}
