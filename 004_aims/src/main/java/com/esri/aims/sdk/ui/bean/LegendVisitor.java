package com.esri.aims.sdk.ui.bean;


import java.awt.Component;

/**
 * Refreshes each legend of a Toc after the map extent changed, so legends follow the scale
 * ranges of their layers.
 */
final class LegendVisitor extends ComponentVisitor {
    private final Toc toc;

    LegendVisitor(Toc toc, TocAccess access) {
        this.toc = toc;
    }

    public void visiting(Component component) {
        if (component instanceof Legend) {
            try {
                toc.refresh(((Legend) component).getLayer());
            } catch (LayerNotFoundException e) {
                // a legend not (yet) registered: nothing to refresh
            }
        }
    }
}
