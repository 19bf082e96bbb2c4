package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.event.MouseEvent;

/**
 * A rubber band that draws a circle.
 *
 */
public class BaseRubberCircle extends BaseRubberBand
{
    /**
     * Display pixel coordinates; the press point is the centre, the current point lies on the rim.
     */
    private int startX, startY, currentX, currentY;
    /**
     * 181 slots: 180 samples plus a repeat of the first one to close the ring.
     */
    private double xCoords[], yCoords[];
    /**
     * Scratch points are reused on every getGeometry call rather than reallocated.
     */
    private Point transformedPoint = new Point();
    private Point circlePoint = new Point();

    /**
     * Compute the radius from the current position.
     * @return radius radius of the new circle in display units.
     */
    private final double computeRadius() {
        int dx = currentX - startX;
        int dy = currentY - startY;
        // Euclidean distance in pixels; dx 3 and dy 4 give a radius of 5.
        double radius = Math.sqrt(dx*dx + dy*dy);
        return radius;
    }
    /**
     * Compute the radius of the circle.
     * @param t the transform that projects display units into map units.
     * @return the radius
     */
    public double getRadius(Transform t) {
        double radius = computeRadius();
        // Converts the pixel radius into map units with the same transform as the geometry.
        double mapRadius = t.distance(radius);
        return mapRadius;
    }


    /**
     * Compute the center of the circle in map coordinates.
     * @param t the transform that projects display units into map units.
     * @return center of the new circle.
     */
    public Point getCenter(Transform t) {
        Point displayPoint = new Point(startX, startY);
        Point mapPoint = new Point();
        t.transform(displayPoint, mapPoint);
        return mapPoint;
    }

    /**
     * Mouse has moved with a button pressed
     * @param me
     */
    public void mouseDragged(MouseEvent me) {

        currentX = me.getX();
        currentY = me.getY();
    }
    /**
     * Mouse button was released
     * @param me The MouseEvent that released the mouse button
     */
    public boolean mouseReleased(MouseEvent me) {
        // Records the release position as the final rim point, then returns false to end the band.
        this.mouseDragged(me);
        return false;
    }

    /**
     * Mouse button was pressed
     * @param me The MouseEvent that pressed the mouse button
     */
    public void mousePressed(MouseEvent me) {

        // The start and current points are the same, so the radius is 0 until the mouse is
        // dragged.
        currentX = startX = me.getX();
        currentY = startY = me.getY();
    }

    /**
     * Compute the geometry of the circle.
     * @param t coordinate system transformation.
     * @return a Polygon approximating the circle.
     */
    public FeatureGeometry getGeometry(Transform t) {

        // Approximate the circle with 2-degree segments.
        double radius = computeRadius();
        // Two degrees in radians; 180 steps of it cover the full 360 degrees.
        double angle, delta = 2D * Math.PI/ 180D;

        // Form the polygon.
        for (int k = 0; k < 180; k++) {
            angle = delta * k;
            circlePoint.x = startX + radius * Math.cos(angle);
            circlePoint.y = startY + radius * Math.sin(angle);
            t.transform(circlePoint, transformedPoint);
            xCoords[k] = transformedPoint.x;
            yCoords[k] = transformedPoint.y;
        }

        // Repeats the first vertex so the ring is closed.
        xCoords[180] = xCoords[0];
        yCoords[180] = yCoords[0];
        BasePointsArray collection = new BasePointsArray(xCoords, yCoords);
        BaseRing ring = new BaseRing(collection);

        BasePolygon circle = new BasePolygon(1);
        circle.setExteriorRing(ring, 0);
        return circle;
    }

    public BaseRubberCircle() {
        xCoords = new double[181];
        yCoords = new double[181];
    }
}
