package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.LayerEvent;
import com.esri.aims.sdk.map.dpy.LayerListener;

/**
 * Keeps the legends of a Toc in step with the map's layers: a legend per added layer, none for
 * a removed one, and a moved layer's legend put back at its new place.
 */
final class TocLayerListener implements LayerListener {
    private final Toc toc;

    private TocLayerListener(Toc toc) {
        this.toc = toc;
    }

    // Package-visible route to the private constructor.
    TocLayerListener(Toc toc, TocAccess access) {
        this(toc);
    }

    public void add(LayerEvent e) {
        Toc.addLegendOf(toc, e.getLayer());
    }

    public void remove(LayerEvent e) {
        Toc.removeLegendOf(toc, e.getLayer());
    }

    public void move(LayerEvent e) {
        Toc.removeLegendOf(toc, e.getLayer());
        Toc.addLegendOf(toc, e.getLayer());
    }
}
