package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Renderer;

import java.awt.event.MouseEvent;

/**
 * RubberPoint is a {@link RubberBand} used for selecting a single point.
 *
 */
public class BaseRubberPoint extends BaseRubberBand
{
    private Point point = new Point();
    /**
     * Single-slot arrays, reused for the one point on every call.
     */
    private double[] xValues, yValues;
    private int currentX, currentY;
    private Point transformedPoint = new Point();

    /** Update the mouse position.*/
    public void mouseDragged(MouseEvent me) {
        currentX = me.getX();
        currentY = me.getY();
    }

    /** Mouse button was released. */
    public boolean mouseReleased(MouseEvent me) {
        // The release position is the chosen point; returning false ends input at once.
        this.mouseDragged(me);
        return false;
    }

    /** Mouse button was pressed. */
    public void mousePressed(MouseEvent me) {

        // Unlike the other bands this keeps no start point; only the latest position counts.
        currentX = me.getX();
        currentY = me.getY();

    }

    /**
     * Compute the geometry of this rubber band.
     * @param t coordinate system transformation.
     * @return a MultiPoint holding the point.
     */
    public FeatureGeometry getGeometry(Transform t) {

        point.x = currentX;
        point.y = currentY;

        // Transforms into a scratch point, then copies its coordinates into the one-slot arrays.
        t.transform(point, transformedPoint);
        xValues[0] = transformedPoint.x;
        yValues[0] = transformedPoint.y;

        BasePointsArray collection = new BasePointsArray(xValues, yValues);
        return new BaseMultiPoint(collection);
    }

    /**
     * Gets the default renderer for this object.
     * @see BaseRubberBand#getDefaultRenderer()
     * @return a default renderer
     */
    public Renderer getDefaultRenderer() {
        // Points use the marker renderer instead of the polygon default.
        return getDefaultPointRenderer();
    }

    public BaseRubberPoint() {
        this.xValues = new double[1];
        this.yValues = new double[1];
    }
}
