/*
 * Display adapter that, whenever a display operation finishes, clears the measure totals on the
 * measure tool obtained through MeasureGeocodeToolBar.getMeasureTool.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.DisplayAdapter;
import com.esri.aims.sdk.map.dpy.DisplayEvent;

class MeasureGeocodeDisplayAdapter
    extends DisplayAdapter {

    private final MeasureGeocodeToolBar toolBar;

    public void finish(DisplayEvent displayEvent) {
        MeasureGeocodeToolBar.getMeasureTool(toolBar).clearMeasureTotals();
    }

    MeasureGeocodeDisplayAdapter(MeasureGeocodeToolBar measuregeocodetoolbar) {
        toolBar = measuregeocodetoolbar;
    }
}
