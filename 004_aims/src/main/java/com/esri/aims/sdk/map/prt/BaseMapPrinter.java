package com.esri.aims.sdk.map.prt;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.dpy.BaseDisplay;
import com.esri.aims.sdk.map.dpy.DisplayArea;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.Layerset;
import com.esri.aims.sdk.map.lbl.BaseLabeling;
import com.esri.aims.sdk.map.lbl.LabelEngine;
import com.esri.aims.sdk.ui.bean.AcetateLayer;
import com.esri.aims.sdk.ui.bean.Map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * This implementation of <code>MapPrinter</code> provides reasonable printing
 * abilities.
 * 
 * @see MapPrinter
 */
public class BaseMapPrinter implements MapPrinter {

    private LayerDrawVisitor visitor;

    private BaseDisplay display;

    private LabelEngine labelEngine;

    private BaseLabeling labeling;

    private DisplayArea displayArea;

    private Rectangle bounds;

    private boolean flag;

    private Image buffer;

    // draws passes 0 to 2 of the layerset, then lets the label engine process
    // the collected labels

    private void drawLayerset(final Layerset layerset, final Envelope extent) {
        // The engine is re-initialised for every layerset, so each acetate layerset gets its own
        // labels, drawn on top of what was drawn before.
        labelEngine.init(labeling, extent, displayArea.getTransform());
        // Passes 0, 1 and 2 each traverse the layerset; the fourth iteration (i == 3) runs the
        // label engine once, after every pass has drawn.
        for (int i = 0; i <= 3; i++)
            if (i > 2)
                labelEngine.process();
            else {
                visitor.pass = i;
                // Only passes 0 and 1 pass true to traverse; pass 2 passes false.
                layerset.traverse(visitor, i < 2);
            }
    }

    /**
     * Creates an instance of <code>BaseMapPrinter</code>.
     * 
     * @param map
     *            the <code>Map</code> to print
     * @param bounds
     *            the desired drawing area on a physical or virtual page
     * 
     * @throws IllegalArgumentException
     *             if the map or bounds is null, or if bounds is empty
     * @throws IllegalStateException
     *             if the map has no extent or no layers
     */
    public BaseMapPrinter(final Map map, final Rectangle bounds) {

        // validate parameters

        if (map == null || bounds == null || bounds.isEmpty()) throw new IllegalArgumentException();

        final Envelope extent = map.getExtent();

        // The layerset is read here without a null check, so a map with no layerset fails before
        // this check is reached.
        if (extent == null || map.getLayerset().getSize() == 0) throw new IllegalStateException();

        // recall label engine used by display manager to calculate labels for
        // the display

        labelEngine = map.getLayerset().getDisplayManager().getLabelEngine();

        // take a copy of the requested page area

        this.bounds = new Rectangle(bounds);

        // create a separate display used for printing

        display = new BaseDisplay();

        // use background of supplied map if one is specified

        Color color = map.getBackground();
        // White is used when the map has no background colour.
        if (color == null) color = Color.white;
        display.setBackground(color);

        // establish the display device

        final double dpi = map.getToolkit().getScreenResolution();
        // Page bounds are in 72-per-inch units; scaling by screen dpi / 72 gives pixels. At 96
        // dpi, a 720-wide bounds becomes 960 pixels.
        final double scale = dpi / 72;

        final int width = (int) Math.round(scale * bounds.width);
        final int height = (int) Math.round(scale * bounds.height);

        display.setSize(width, height);
        // The extent is set after the size, and the display area is created afterwards, so the
        // area matches the new size.
        display.setExtent(extent);

        // just like in the map's display, prepare identical display area
        // following the resize

        displayArea = display.createDisplayArea(extent);

        // visitor that draws each layer into the display area

        visitor = new LayerDrawVisitor(this, null);

        // labeling drawn into the display area's graphics

        labeling = new BaseLabeling(displayArea.getGraphics());

        // start out with the base layerset

        drawLayerset(map.getLayerset(), extent);

        // handle any acetate layers

        for (final Iterator i = map.getAcetateLayers(); i.hasNext();) {

            final AcetateLayer acetate = (AcetateLayer) i.next();
            final Layer layer = acetate.getLayer();

            // Acetate entries with no layer are skipped.
            if (layer != null) drawLayerset(layer.getLayerset(), extent);
        }
    }

    /**
     * Renders the instance data into the supplied graphics.
     */
    public void print(final Graphics g) {

        // The display is drawn into the requested page rectangle at its original, unscaled size.
        display.draw(g, bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Package-level accessor for LayerDrawVisitor, which has no other path to the private display
     * area.
     */
    static DisplayArea getDisplayArea(BaseMapPrinter printer) {
        return printer.displayArea;
    }
}
