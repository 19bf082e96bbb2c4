package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.BaseTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Geometry;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.AoFillStyle;
import com.esri.aims.sdk.map.draw.AoLineStyle;
import com.esri.aims.sdk.map.draw.BaseGroupRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.SimpleRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

/**
 * An abstract base class for rubber band objects.  The {@link Renderer Renderer} property
 * allows client code to use an object of their choice for rendering rubber bands.  No
 * rendering is performed if the renderer is null.
 *  <p>
 * Subclasses must implement {@link #getGeometry(Transform)} which produces
 * the rubber band geometry.  The {@link BaseRubberPolyline}, {@link BaseRubberPolygon}, and
 * {@link BaseRubberEnvelope} do the work of tracking the locations where the user
 * clicks and moves the mouse.  For visualization, they use the default renderers,
 * which can be replaced with {@link #setRenderer(Renderer)}.
 *
 */
public abstract class BaseRubberBand implements RubberBand {

    /**
     * Each band owns one feature wrapper, which is what the renderer is handed in paint().
     */
    private RubberBandFeature feature = new RubberBandFeature(this, null);
    /**
     * One shared instance is returned for every band with no geometry, so callers must not modify
     * it.
     */
    private static final Rectangle emptyBounds;

    /**
     * Derived once in the static block below from displayTransform, not per paint call.
     */
    private static final AffineTransform displayAffine;
    /**
     * Scale 1 with no offset, so geometry requested through it stays in display pixels.
     */
    private static final Transform identityTransform = new BaseTransform(1.0, 0.0, 0.0);
    private static final Transform displayTransform = new BaseDisplayTransform(1.0, 0.0, 0.0);

    /** The {@link Renderer} that draws this band. */
    private Renderer renderer;

    /** Perform the projection and return the geometry. */
    public abstract FeatureGeometry getGeometry(Transform t);

    /** Combines two renderers into a single-pass {@link GroupRenderer}.
     *
     * @return group renderer.
     */
    private GroupRenderer makeGroupRenderer(Renderer one, Renderer two) {

        // Renderers draw in the order added, so the first one ends up underneath; the point
        // renderer relies on this.
        BaseGroupRenderer visRenderer = new BaseGroupRenderer();
        visRenderer.addRenderer(one);
        visRenderer.addRenderer(two);
        visRenderer.setMultiPass(false);
        return visRenderer;
    }

    /** Create the default line {@link SimpleRenderer}.
     *
     * @param color the stroke color.
     * @return a renderer.
     */
    private SimpleRenderer makeLineRenderer(Color color) {

        BaseSimpleRenderer simpleRenderer = new BaseSimpleRenderer();
        SimpleLineSymbol symbol = new SimpleLineSymbol();
        symbol.setLineColor(color);
        // Style index 1 of AoLineStyle, used as given.
        symbol.setStroke(AoLineStyle.getStroke(1));
        simpleRenderer.setSymbol(symbol);
        return simpleRenderer;
    }

    /** Create the default point {@link SimpleRenderer}.
     *
     * @param color marker color
     * @param size marker size in pixels
     * @param style marker style
     * @return a renderer
     */
    private SimpleRenderer makeMarkerRenderer(Color color, double size, int style) {

        BaseSimpleRenderer simpleRenderer = new BaseSimpleRenderer();

        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol();
        markerSymbol.setSymbolColor(color);
        markerSymbol.setWidth(size);
        markerSymbol.setType(style);

        simpleRenderer.setSymbol(markerSymbol);

        return simpleRenderer;
    }

    /** Create the default {@link Renderer} for polygons. This renders solid polygons with
     * the same form as the draw object.  This implementation is also used by
     * {@link #getDefaultRenderer()}.
     *
     * @return a default polygon renderer.
     */
    public Renderer getDefaultPolygonRenderer() {

        BaseSimpleRenderer polygonRenderer = new BaseSimpleRenderer();
        SimplePolygonSymbol psymbol = new SimplePolygonSymbol();
        psymbol.setLineColor(Color.red);

        // Fill pattern 8 of AoFillStyle in pink, used as given.
        psymbol.setPaint(AoFillStyle.getPaint(8, Color.pink));
        polygonRenderer.setSymbol(psymbol);
        // The cyan one-pixel line is drawn over the red-outlined, pink-filled polygon.
        return makeGroupRenderer(polygonRenderer, makeLineRenderer(Color.cyan));

    }

    /**
     * The default polyline renderer matches {@link BaseRubberPolyline Polyline}.
     * @return a renderer
     */
    public Renderer getDefaultPolylineRenderer() {

        BaseSimpleRenderer renderer = new BaseSimpleRenderer();
        SimpleLineSymbol sls = new SimpleLineSymbol();
        sls.setLineColor(Color.red);
        renderer.setSymbol(sls);
        return makeGroupRenderer(renderer, makeLineRenderer(Color.cyan));
    }

    /**
     * The default point renderer: a cyan marker under a smaller red marker.
     * @return a renderer.
     */
    public Renderer getDefaultPointRenderer() {

        // A 12-pixel cyan marker of type 3 under a 6-pixel red marker of type 0, so the red dot
        // sits inside a cyan ring.
        return makeGroupRenderer(
                makeMarkerRenderer(Color.cyan, 12D,
                3),
                makeMarkerRenderer(Color.red, 6D,
                0));

    }

    /**
     * Gets the default {@link Renderer}.  Subclasses should always return
     * a reasonable renderer.
     *
     * @return a Renderer, never null.
     */
    public Renderer getDefaultRenderer() {
        // The base default is the polygon renderer; the point, polyline and polygon subclasses
        // override this.
        return getDefaultPolygonRenderer();
    }

    /** @return the part of the display that needs painting. */
    public Rectangle getBounds() {

        // The identity transform keeps coordinates in display pixels, which is what repaint bounds
        // need.
        Geometry geometry = getGeometry(identityTransform);
        if (geometry == null) {
            return emptyBounds;
        }

        Envelope env = geometry.getEnvelope();
        Rectangle r = env.toRectangle();
        // Two pixels are added on every side so the stroke edge is repainted too; a 10x10 box at
        // (5,5) becomes 14x14 at (3,3).
        r.grow(2, 2);
        return r;

    }

    /**
     * Paint the rubber band.
     *
     * @param g the graphics context that manages the display.
     */
    public void paint(Graphics g) {

        // getRenderer() fills in the default lazily, so this is null only when
        // getDefaultRenderer() returns null.
        if (getRenderer() == null) {
            return;
        } else {
            // Assumes a Graphics2D context; any other Graphics fails this cast.
            Graphics2D g2d = (Graphics2D) g;
            //Remember the state of the affine transform
            AffineTransform iat = g2d.getTransform();

            //Transform to display coordinates
            g2d.transform(displayAffine);

            try {
                // An interrupted draw is dropped silently; the saved transform is still restored
                // below.
                getRenderer().drawFeature(g2d, feature, 0);

            } catch (InterruptedException ie) {

            }
            //Restore the original transform
            g2d.setTransform(iat);
        }

    }

    /**
     * Gets the renderer for painting this band.
     * @return the renderer.
     */
    public Renderer getRenderer() {
        // The default is created on first use and kept from then on.
        if (renderer == null) {
            renderer = getDefaultRenderer();
        }
        return renderer;
    }

    /**
     * Sets the renderer for this rubber band.
     * @param renderer a non-null Renderer.
     */
    public void setRenderer(Renderer renderer) {
        // Null is rejected so a renderer, once set, is never silently swapped back to the default.
        if (renderer == null) {
            throw new IllegalArgumentException();
        }
        this.renderer = renderer;
    }

    /**
     * This method is called when the mouse is released.  Subclasses return false in order
     * to lose input focus and receive no more mouse events.
     *
     * @return true to continue receiving mouse events, false to finish.
     */
    public boolean mouseReleased(MouseEvent me) {
        // The base band never finishes on its own; subclasses return false to end input.
        return true;
    }

    /**
     * This method is called when the mouse is pressed.
     */
    public void mousePressed(MouseEvent me) {
        // Empty.
    }

    /** Called with the mouse moves.
     */
    public void mouseMoved(MouseEvent me) {
        // Empty.
    }

    /** Called when the mouse is dragged.
     */
    public void mouseDragged(MouseEvent me) {
        // Empty.
    }

    /**
     * Package-level access to the shared display transform used by paint().
     */
    static Transform getDisplayTransform() { return displayTransform; }

    static {
        // Static initializers run in textual order, so displayTransform already exists here.
        displayAffine = displayTransform.toAffine();
        emptyBounds = new Rectangle();
    }
}
