/*
 * Draws a legend swatch for a polygon symbol: a square filled with a Paint under an alpha
 * composite taken from the fill transparency, then outlined by the inherited line drawing. Callers
 * set the stroke, paint and fill transparency before createSwatch. setStroke keeps strokeWidth in
 * step with a LineStroke's width so createSwatch can skip the outline, and fill() applies the same
 * paint to any shape.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class SimplePolygonSymbol extends SimpleLineSymbol {

    public final static String Fill_Type_Solid = "solid";
    public final static String Fill_Type_Horizontal = "horizontal";
    public final static String Fill_Type_Vertical = "vertical";
    public final static String Fill_Type_Bdiagonal = "bdiagonal";
    public final static String Fill_Type_Fdiagonal = "fdiagonal";
    public final static String Fill_Type_Cross = "cross";
    public final static String Fill_Type_Diagcross = "diagcross";
    public final static String Fill_Type_Lightgray = "lightgray";
    public final static String Fill_Type_Gray = "gray";
    public final static String Fill_Type_Darkgray = "darkgray";
    public final static String Fill_Type_Transparent = "transparent";
    public final static double DEFAULT_FILLTRANSPARENCY = 1.0;
    public final static double DEFAULT_FILLINTERVAL = 6.0;
    public final static int DEFAULT_FILLTYPE = 0;

    double fillTransparency = DEFAULT_FILLTRANSPARENCY;
    double fillInterval = DEFAULT_FILLINTERVAL;

    /**
     * Starts at 1, so the outline is drawn by default; only a LineStroke passed to setStroke
     * changes it.
     */
    int strokeWidth = 1;

    Image fillImage = null;

    Shape clipShape;

    /**
     * A new symbol already fills with the DEFAULT_FILLTYPE paint, so it draws a fill even if
     * setPaint is never called.
     */
    Paint paint = FillStyle.getPaint(DEFAULT_FILLTYPE);

    private boolean hasPaint = false;

    public SimplePolygonSymbol() {

    }

    /**
     * Null means no fill: both fill() and createSwatch skip the fill step while paint stays null,
     * and the fill transparency is kept for a later paint.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
        if (paint == null) {
            hasPaint = false;
        }
    }

    public Paint getPaint() {
        return paint;
    }

    protected void fill(Graphics2D g, Shape s) {
        if (paint != null) {
            g.setPaint(paint);
            g.fill(s);
        }
    }

    /**
     * Clamps to the range 0..1, for example -0.3 becomes 0.0 and 1.7 becomes 1.0; createSwatch
     * uses the value as alpha, where 1.0 is opaque and 0.0 invisible.
     */
    public void setFillTransparency(double fillTransparency) {
        if (fillTransparency < 0.0) {
            fillTransparency = 0.0;
        }
        if (fillTransparency > 1.0) {
            fillTransparency = 1.0;
        }
        this.fillTransparency = fillTransparency;
    }

    public double getFillTransparency() {
        return fillTransparency;
    }

    public void setFillInterval(double fillinterval) {
        this.fillInterval = fillinterval;
    }

    public double getFillInterval() {
        return fillInterval;
    }

    public void setStroke(Stroke stroke) {

        if (stroke instanceof LineStroke) {
            // The width is truncated to int, so 2.8 gives 2 and 0.5 gives 0; other Stroke types
            // leave the previous strokeWidth in place.
            strokeWidth = (int) ((LineStroke) stroke).getLineWidth();
        }
        super.setStroke(stroke);
    }

    public BufferedImage createSwatch() {
        // Returns before allocating, since BufferedImage rejects a width of 0 or less.
        if (swatchWidth < 1) {
            return null;
        }

        BufferedImage swatch = new BufferedImage(swatchWidth, swatchWidth, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D g = swatch.createGraphics();

        // A null background becomes opaque white and is kept in the field, so later calls and
        // finishSwatch see white too.
        if (backgroundColor == null) {
            backgroundColor = new Color(255, 255, 255, 255);
        }
        g.setColor(backgroundColor);
        g.fillRect(0, 0, swatchWidth, swatchWidth);

        // One pixel smaller than the image so the right and bottom edges of the outline land
        // inside it: a width of 16 gives a square spanning 0..15.
        Rectangle2D.Double rect = new Rectangle2D.Double(0.0, 0.0, swatchWidth - 1, swatchWidth - 1);

        if (getAntialiasing()) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // With alternateFlow set, antialiasing ends up off even when it was requested.
            if(BaseSymbol.alternateFlow){
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        } else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }

        // Set before both the fill and the outline call, so the fill transparency applies to both.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)getFillTransparency()));

        if (paint != null) {
            g.setPaint(paint);
            g.fill(rect);
        }
        // A LineStroke of width below 1 leaves strokeWidth at 0, which skips the outline.
        if (strokeWidth > 0)
            super.line(g, rect);

        return finishSwatch(swatch, SimpleLineSymbol.swatchBackground(backgroundColor));
    }
}
