/*
 * Records each new map extent in the zoom/pan toolbar's history and then refreshes the navigation
 * actions. When the toolbar's navigating flag is set, the extent is instead skipped and the flag
 * is cleared.
 */
package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.DisplayEvent;
import com.esri.aims.sdk.map.dpy.DisplayListener;
import com.esri.aims.sdk.util.History;

class ZoomPanDisplayListener
    implements DisplayListener {

    private final ZoomPanToolBar toolBar;

    public void extent(DisplayEvent displayEvent) {
        // A set flag causes exactly one extent change to go unrecorded, because the flag is reset
        // here.
        if (ZoomPanToolBar.isNavigating(toolBar)) {
            ZoomPanToolBar.setNavigating(toolBar, false);
        } else {
            // The history is created lazily, on the first extent that is recorded.
            if (ZoomPanToolBar.getHistory(toolBar) == null) {
                ZoomPanToolBar.setHistory(toolBar, new History());
            }
            ZoomPanToolBar.getHistory(toolBar).add(displayEvent.getExtent());
            // The refresh runs after the add, so the navigation actions see the updated history.
            ZoomPanToolBar.refreshNavigationActions(toolBar);
        }
    }

    /**
     * Start, finish and cancel events are ignored.
     */
    public void finish(DisplayEvent displayEvent) {
    }

    public void cancel(DisplayEvent displayEvent) {
    }

    public void start(DisplayEvent displayEvent) {
    }

    private ZoomPanDisplayListener(ZoomPanToolBar zoompantoolbar) {
        toolBar = zoompantoolbar;
    }

    ZoomPanDisplayListener(ZoomPanToolBar zoompantoolbar, ToolBarTag toolbartag) {
        this(zoompantoolbar);
    }
}
