package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A <code>SpatialNode</code> describes the extent of an item in some
 * <code>Tree</code> together with its weighted center.
 *
 */
public class SpatialNode implements Serializable {
    //weighted centers
    protected double _x;
    /**
     * The weighted center and the weight _w are used by split and by the weighted means in
     * SpatialTreeNode.
     */
    protected double _y;
    protected double _w;

    //upper right ref of envelope
    protected double _xmax;
    protected double _ymax;

    //lower left ref of envelope
    protected double _xmin;
    protected double _ymin;

    public String toString() {
        StringBuffer buff = new StringBuffer(128);
        buff.append(getClass().getName());
        buff.append("[");
        buff.append(this._xmin);
        buff.append(",");
        buff.append(this._ymin);
        buff.append(",");
        buff.append(this._xmax);
        buff.append(",");
        buff.append(this._ymax);
        buff.append(",");
        buff.append(this._w);
        buff.append("]");
        return buff.toString();
    }

    /**
     * Determine if two <code>SpatialNode</code>s intersect based on their associated envelopes.
     * @param node another <code>SpatialNode</code> to test for intersection
     * @return Whether these <code>SpatialNode</code>s intersect
     */
    boolean intersects(SpatialNode node) {
        // Edges that only touch count as intersecting, because every comparison is strict.
        if (node._xmax < this._xmin) return false;
        if (node._xmin > this._xmax) return false;
        if (node._ymax < this._ymin) return false;
        if (node._ymin > this._ymax) return false;
        return true;
    }

    /**
     * Determine if this <code>SpatialNode</code> contains a point based on their associated
     * envelopes.
     * @param x the x coordinate to test for intersection
     * @param y the y coordinate to test for intersection
     * @return Whether this <code>SpatialNode</code> contains the point
     */
    boolean containsPoint(double x, double y) {
        // Points on the boundary are contained.
        if (x < this._xmin) return false;
        if (x > this._xmax) return false;

        if (y < this._ymin) return false;
        if (y > this._ymax) return false;
        return true;
    }

    /**
     * Create an <code>Envelope</code> that contains the spatial metadata
     * represented by this <code>SpatialNode</code>.
     * @return An <code>Envelope</code> representing the spatial metadata of this
     * <code>SpatialNode</code>.
     */
    Envelope toEnvelope() {
        // Envelope takes the origin plus width and height. For example, (1,2)-(4,6) gives width 3
        // and height 4.
        return new Envelope(_xmin, _ymin, _xmax - _xmin, _ymax - _ymin);
    }

    /**
     * Resets this <code>SpatialNode</code>'s spatial metadata to an empty state.
     * In this state, the <code>SpatialNode</code> will need to have content inserted
     * in order for it to become valid.
     */
    void reset() {
        // The min fields start at +infinity and the max fields at -infinity, so the first
        // expandToInclude takes the included node's extent as it is.
        this._xmin = Double.POSITIVE_INFINITY; this._ymin = Double.POSITIVE_INFINITY;
        this._xmax = Double.NEGATIVE_INFINITY; this._ymax = Double.NEGATIVE_INFINITY;
    }

    /**
     * Expand this <code>SpatialNode</code>'s spatial metadata envelope to include another
     * <code>SpatialNode</code>'s spatial metadata envelope.
     * @param node node to include
     */
    void expandToInclude(SpatialNode node) {
        if (node._xmin < this._xmin) this._xmin = node._xmin;
        if (node._ymin < this._ymin) this._ymin = node._ymin;

        if (node._xmax > this._xmax) this._xmax = node._xmax;
        if (node._ymax > this._ymax) this._ymax = node._ymax;
    }

    /**
     * Construct a <code>SpatialNode</code> based on a spatial metadata
     * extents.
     * @param minX min x value extent
     * @param minY min y value extent
     * @param maxX max x value extent
     * @param maxY max y value extent
     */
    public SpatialNode(double minX, double minY, double maxX, double maxY) {
        this._xmin = minX;
        this._ymin = minY;
        this._xmax = maxX;
        this._ymax = maxY;

        // The weight is the area, or the length of a degenerate extent, or 1 for a point. For
        // example, a 3x4 extent gets weight 12, a 0x5 line gets 5, and a point gets 1.
        initCenterWeight(maxX-minX, maxY-minY);
    }

    /**
     * Sets the center to the middle of the extent and the weight to its area,
     * or to its length when one side is zero, or to 1 for a point.
     * @param w the width of the extent
     * @param h the height of the extent
     */
    private final void initCenterWeight(double w, double h) {
        // The center is the midpoint. For example, xmin 1 with width 3 gives x = 2.5.
        this._x = this._xmin + w * .5;
        this._y = this._ymin + h * .5;

        //For point objects/points
        if (w == 0 && h == 0) this._w = 1;

        else if (w == 0) this._w = h;
        else if (h == 0) this._w = w;

        else this._w = w*h;
    }

    /**
     * Construct a <code>SpatialNode</code> based on
     * spatial metadata described through a <code>Rectangle2D</code>.
     * @param r a spatial metadata rectangle
     */
    public SpatialNode(Rectangle2D r) {
        this._xmin = r.getMinX();
        this._ymin = r.getMinY();
        this._xmax = r.getMaxX();
        this._ymax = r.getMaxY();

        initCenterWeight(r.getWidth(), r.getHeight());
    }

    /**
     * Construct a <code>SpatialNode</code>.
     */
    public SpatialNode() {
        // This node has no center or weight set; _w stays 0, so it adds nothing to a weighted sum.
        reset();
    }

}
