package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Renderer;

import java.awt.event.MouseEvent;
import java.util.LinkedList;

/**
 * Rubber polyline with one or more segments.  When the mouse button is pressed, adds a
 * point to the list of points within this band and returns.  If the user double clicks,
 * {@link #mouseReleased(MouseEvent)} method will finish.
 * <p>
 * To create a polyline or an exterior ring of a polygon, the user clicks to establish
 * vertices.
 *
 */
public class BaseRubberPolyline extends BaseRubberBand
{
    /**
     * Starts true so that the first press clears the vertex list and begins a new line.
     */
    boolean finished = true;
    private Point transformedPoint;
    private LinkedList vertices;
    private int currentX, currentY;
    /**
     * Set to -1 so the first press of a new line always adds a vertex.
     */
    private int lastX = -1, lastY = -1;

    /** Store the current x and y positions. */
    private final void recordPosition(MouseEvent me) {
        currentX = me.getX();
        currentY = me.getY();
    }

    /**
     * Show the segment growing as the mouse moves.
     */
    public void mouseMoved(MouseEvent me) {
        recordPosition(me);
    }

    /**
     * Show the segment growing as the mouse moves with a button down.
     */
    public void mouseDragged(MouseEvent me) {
        recordPosition(me);
    }

    /**
     * Returns true while not finished; false once a double click finishes the band,
     * meaning that no more mouse events will be received.
     */
    public boolean mouseReleased(MouseEvent me) {

        // A double click ends the line; the press of that second click was already ignored in
        // mousePressed.
        if (me.getClickCount() > 1) {
            finished = true;
        } else {
            recordPosition(me);
        }


        // Returns false only once finished, which stops further mouse events.
        return !finished;
    }



    /**
     * Track a vertex while the mouse is down.
     */
    public void mousePressed(MouseEvent me) {

        // Ignore double-clicks.
        if (me.getClickCount() == 1) {
            // Only single clicks are handled, so a double click does not add a duplicate vertex.
            recordPosition(me);

            // Initialize the polyline for a new start point.
            if (finished) {
                finished = false;
                // Resets the last vertex and the vertex list after a line has finished.
                lastX = lastY = -1;
                vertices.clear();
            }

            // Add a vertex only when the position differs from the last vertex.
            if (currentX != lastX || currentY != lastY) {
                lastX = currentX;
                lastY = currentY;
                vertices.add(new Point(lastX, lastY));
            }
        }

    }

    /**
     * Make the size available to subclasses.
     * @return the number of vertices plus one for the current mouse position.
     */
    protected final int size() { return 1 + vertices.size(); }

    /**
     * Converts the points to the map framework
     * @param t transform that takes display points to map points.
     * @return a BasePointsArray that contains the collection of vertices in map units.
     */
    private PointCollection toPointCollection(Transform t) {

        int size = vertices.size();
        double[] xValues = new double[size];
        double[] yValues = new double[size];

        for (int k = 0; k < size; k++) {
            Point p = (Point) vertices.get(k);
            // Reuses one scratch point; each vertex's coordinates are copied out before the next
            // transform.
            t.transform(p, transformedPoint);
            xValues[k] = transformedPoint.x;
            yValues[k] = transformedPoint.y;

        }

        return new BasePointsArray(xValues, yValues);
    }

    /**
     * Convert the vertices to an array of vertices that form a polygon.
     * @param t transform that takes display points to map points.
     * @return collection of vertices in map units.
     */
    protected PointCollection makePolygonPoints(Transform t) {

        // Skip the current position if it is already the last vertex.
        boolean addPoint = true;
        // Leaves out the cursor when it sits on the last clicked vertex, to avoid a zero-length
        // edge.
        if (vertices.size() >= 2) {
            if (currentX == lastX && currentY == lastY) {
                addPoint = false;
            }
        }

        // Close the polygon temporarily.
        if (addPoint) {
            vertices.add(new Point(currentX,currentY));
        }

        // Repeats the first vertex to close the ring; getFirst() throws on an empty list, so this
        // needs at least one vertex.
        vertices.add((Point) vertices.getFirst());

        PointCollection c = toPointCollection(t);

        // Remove the temporary points.
        if (addPoint) { vertices.removeLast(); }
        // Removals undo the additions in reverse order, so the stored vertex list ends up
        // unchanged.
        vertices.removeLast();


        return c;
    }


    /**
     * Convert the vertices to an array of vertices that form a polyline.
     * @param t transform that takes display points to map points.
     * @return collection of vertices in map units.
     */
    protected PointCollection makePolylinePoints(Transform t) {

        // The live cursor position becomes the end of the growing segment, then is removed again.
        vertices.add(new Point(currentX,currentY));
        PointCollection c = toPointCollection(t);
        vertices.removeLast();
        return c;
    }

    /**
     * Compute the geometry of this rubber band.
     * @param t coordinate system transformation.
     * @return a Polyline
     */
    public FeatureGeometry getGeometry(Transform t) {

        // With no vertices yet there is no line, so getBounds() returns the empty rectangle.
        if (size() < 2) return null;
        PointCollection collection = makePolylinePoints(t);
        BasePath path = new BasePath(collection);
        BasePolyline polyline = new BasePolyline(1);
        polyline.setPath(path, 0);
        return polyline;
    }

    /**
     * Gets the default renderer for this object.
     * @see BaseRubberBand#getDefaultRenderer()
     * @return a default renderer
     */
    public Renderer getDefaultRenderer() {
        return getDefaultPolylineRenderer();
    }

    public BaseRubberPolyline() {
        vertices = new LinkedList();
        transformedPoint = new Point();
    }
}
