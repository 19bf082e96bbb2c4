/*
 * Builds the named action set for the zoom and pan toolbar. The constructor stores the toolbar and
 * registers twelve actions under string keys, covering extent history, zooming and panning. Each
 * action keeps this object and reaches the toolbar through its toolBar field when it fires.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.ui.cmn.Actions;

class ZoomPanActions
    extends Actions {

    /**
     * Package-visible so that the action classes can call the toolbar when they fire.
     */
    ZoomPanToolBar toolBar;

    public ZoomPanActions(ZoomPanToolBar zoompantoolbar) {
        toolBar = zoompantoolbar;
        addAction("GoPreviousExtent", new PreviousExtentAction(this, "Actions_Previous_Extent", "tb/back2ex.gif"));
        addAction("GoNextExtent", new NextExtentAction(this, "Actions_Next_Extent", "tb/forw2ex.gif"));
        addAction("ZoomToSelectedLayer", new ZoomToSelectedLayerAction(this, "Actions_Zoom_to_Active_Layer", "tb/zoomtheme.gif"));
        addAction("ZoomToFullExtent", new ZoomToFullExtentAction(this, "Actions_Zoom_to_Full_Extent", "tb/zoomfull.gif"));
        addAction("ZoomIn", new ZoomInAction(this, "Actions_Zoom_In", "tb/zi.gif"));
        addAction("ZoomOut", new ZoomOutAction(this, "Actions_Zoom_Out", "tb/zo.gif"));
        addAction("Pan", new PanToolAction(this, "Actions_Pan", "tb/pan.gif"));
        // ZoomPanLayerListener enables several of these actions by their string keys, so a renamed
        // key must also be changed there.
        addAction("PanOneDirection", new PanMenuAction(this, "Actions_Pan_One_Direction", "tb/directional.gif"));
        addAction("PanNorth", new PanNorthAction(this, "Actions_Pan_North", "tb/pan_north.gif"));
        addAction("PanSouth", new PanSouthAction(this, "Actions_Pan_South", "tb/pan_south.gif"));
        addAction("PanEast", new PanEastAction(this, "Actions_Pan_East", "tb/pan_east.gif"));
        addAction("PanWest", new PanWestAction(this, "Actions_Pan_West", "tb/pan_west.gif"));
    }
}
