package com.esri.aims.sdk.map.prt;

import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerVisitor;
import com.esri.aims.sdk.map.img.ImageServerLayer;
import com.esri.aims.sdk.util.Capability;

/**
 * Internal layer visitor that draws each visited layer into the printer's
 * display area.
 */
final class LayerDrawVisitor implements LayerVisitor {

    private final BaseMapPrinter printer;

    int pass;

    public boolean visiting(Layer layer) {

        boolean restore = false;

        try {
            Capability capability = layer.getCapabilities().getCapability(0);

            // image server layers have this capability switched off while
            // they are drawn for printing

            if (layer instanceof ImageServerLayer) {
                // The flag is recorded so only a capability that was on gets switched back on.
                if (capability.isOkToUse()) {
                    restore = true;
                    capability.setEnabled(false);
                }
            }

            // run the draw in the calling thread

            try {
                layer.draw(BaseMapPrinter.getDisplayArea(printer), pass);
            } finally {
                // This is in a finally block, so the capability is switched back on even if draw throws.
                if (restore) {
                    capability.setEnabled(true);
                }
            }

        } catch (InterruptedException e) {
        }

        // The traversal uses the return value; a hidden layer returns false.
        return layer.isShown();
    }

    private LayerDrawVisitor(BaseMapPrinter printer) {
        this.printer = printer;
    }

    /**
     * The marker parameter is only used to tell this constructor apart; it is ignored.
     */
    LayerDrawVisitor(BaseMapPrinter printer, VisitorMarker v) {
        this(printer);
    }
}
