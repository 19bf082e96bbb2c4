/*
 * Keeps SelectionToolBar's actions in step with the map's layers.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.LayerEvent;
import com.esri.aims.sdk.map.dpy.LayerListener;

class SelectionLayerListener implements LayerListener {

    private final SelectionToolBar toolBar;

    SelectionLayerListener(SelectionToolBar toolBar, SelectionToolBarAccess access) {
        this(toolBar);
    }

    /**
     * Any added layer enables "Find" and "ClearSelection", whatever the layer count.
     */
    public void add(LayerEvent layerevent) {
        toolBar.actions.setActionEnabled("Find", true);
        toolBar.actions.setActionEnabled("ClearSelection", true);
    }

    public void move(LayerEvent layerevent) {
    }

    /**
     * Only removing the last layer disables every action; e.g. going from 2 layers to 1 changes
     * nothing.
     */
    public void remove(LayerEvent layerevent) {
        if (toolBar.map.getLayerCount() == 0) {
            toolBar.actions.setAllEnabled(false);
        }
    }

    private SelectionLayerListener(SelectionToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
