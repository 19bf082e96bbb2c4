/*
 * Enables the zoom/pan toolbar's actions as layers appear. Adding any layer enables full-extent
 * zoom, zoom in, zoom out, pan and directional pan. Removing the last layer disables all actions.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.LayerEvent;
import com.esri.aims.sdk.map.dpy.LayerListener;

class ZoomPanLayerListener
    implements LayerListener {

    private final ZoomPanToolBar toolBar;

    public void move(LayerEvent layerEvent) {
    }

    public void remove(LayerEvent layerEvent) {
        if (toolBar.map.getLayerCount() == 0) {
            toolBar.actions.setAllEnabled(false);
        }
    }

    /**
     * The previous/next extent and zoom-to-selected-layer actions are not enabled here.
     */
    public void add(LayerEvent layerEvent) {
        toolBar.actions.setActionEnabled("ZoomToFullExtent", true);
        toolBar.actions.setActionEnabled("ZoomIn", true);
        toolBar.actions.setActionEnabled("ZoomOut", true);
        toolBar.actions.setActionEnabled("Pan", true);
        toolBar.actions.setActionEnabled("PanOneDirection", true);
    }

    private ZoomPanLayerListener(ZoomPanToolBar zoompantoolbar) {
        toolBar = zoompantoolbar;
    }

    /**
     * The tag argument is ignored and only selects this constructor overload.
     */
    ZoomPanLayerListener(ZoomPanToolBar zoompantoolbar, ToolBarTag toolbartag) {
        this(zoompantoolbar);
    }
}
