package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.util.IteratorImpl;

/**
 * A <code>SpatialTreeNode</code> describes a collection of up to <code>LENGTH</code>
 * <code>SpatialNode</code>s inside a <code>Tree</code> implementation, together with their
 * weighted center and overall envelope.
 *
 */
abstract class SpatialTreeNode extends SpatialNode {
    protected double _wy; //weighted y sum
    protected double _wx; //weighted x sum

    /**
     * Slots past _length may be null; the split code relies on exactly LENGTH full slots, which
     * holds when insertNode calls it.
     */
    protected SpatialNode[] _spatialNodes = new SpatialNode[LENGTH];
    protected int _length;

    protected static final int LENGTH = 32;

    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(getClass().getName());
        buff.append("[l=");
        buff.append(_length);
        buff.append(" x=");
        buff.append(_x);
        buff.append(" y=");
        buff.append(_y);
        buff.append(']');
        return buff.toString();
    }

    /**
     * Visitation pattern <code>Tree</code> implementation. Passes all the <code>SpatialNode</code>s
     * contained within a <code>SpatialTreeNode</code> to the <code>NodeVisitor</code> for action.
     * @param visitor The visitor to perform action on <code>SpatialNode</code>s.
     */
    abstract void visitAll(NodeVisitor visitor);

    /**
     * Visitation pattern <code>Tree</code> search implementation. Passes all the <code>SpatialNode</code>s
     * contained within a <code>SpatialTreeNode</code> that intersect a search node to the
     * <code>NodeVisitor</code> for action.
     * @param searchNode The node to define the search extent.
     * @param visitor The visitor to perform action on <code>SpatialNode</code>s.
     * @return Whether the visitor exited the traversal early.
     */
    abstract boolean searchNode(SpatialNode searchNode, NodeVisitor visitor);

    /**
     * For point queries, collects the <code>SpatialNode</code>s in a node which contain a specified
     * point.
     * @param iterator The iterator to add matches.
     * @param x The x value to query.
     * @param y The y value to query.
     */
    abstract void collectPoint(IteratorImpl iterator, double x, double y);

    /**
     * For region queries, collects the <code>SpatialNode</code>s in a node
     * which intersect a specified region.
     * @param iterator The iterator to add matches.
     * @param node The perimeter region to query.
     */
    abstract void collectIntersecting(IteratorImpl iterator, SpatialNode node);

    /**
     * Adds a <code>SpatialNode</code> to a <code>SpatialTreeNode</code>.
     * @param node The <code>SpatialNode</code> to contain.
     * @return <code>null</code>, if the node is added, else if the node has been split the new
     * <code>SpatialTreeNode</code> holding the other part of the entries.
     */
    abstract SpatialTreeNode insertNode(SpatialNode node);
    /**
     * Appends a <code>SpatialNode</code> to the backing array and updates the weighted
     * center and envelope.
     */
    void addNode(SpatialNode node) {
        setWeightEnvelope(node);

        // There is no bounds check. The caller must ensure _length < LENGTH and that the slots
        // below _length are filled contiguously.
        _spatialNodes[_length] = node;
        _length++;
    }

    /**
     * Splits the <code>SpatialNode</code>s contained in the <code>_spatialNodes</code> and the
     * given node among the provided node and current node. The entries are divided at the weighted
     * center along the longer side of the extent between center and lower left corner.
     * @param newNode The node receiving the entries beyond the center.
     * @param node The new <code>SpatialNode</code> to be inserted and split.
     */
    protected void split(SpatialTreeNode newNode, SpatialNode node ) {
        //now add the node to make a cardinality of LENGTH+1
        setWeightEnvelope(node);

        // w and h measure from the lower-left corner to the weighted center, not the full extent,
        // so the split axis follows where the weight lies.
        final double w = _x - _xmin;
        final double h = _y - _ymin;

        final double cx = _x;
        final double cy = _y;

        // The node is emptied and refilled from its own array. Its slots are overwritten in place
        // while reading index i, which is safe only because addNode writes at _length <= i.
        this._length = 0; this._wx = 0; this._wy = 0; this._w = 0; this.reset();
        if (w<h) //split on the y axis at the center
        {
            // Entries exactly on the center stay in this node.
            for (int i=0;i<SpatialTreeNode.LENGTH;i++) if (_spatialNodes[i]._y>cy)
                {
                    newNode.addNode(this._spatialNodes[i]);
                } else {
                    this.addNode(this._spatialNodes[i]);
                }

            //attach last remaining
            if (node._y>cy) {
                // If all LENGTH entries landed on one side, the extra node goes to the other side,
                // so no array gets LENGTH+1 entries.
                if (newNode._length>=SpatialTreeNode.LENGTH) this.addNode(node);
                else newNode.addNode(node);
            } else {
                if (this._length>=SpatialTreeNode.LENGTH) newNode.addNode(node);
                else this.addNode(node);
            }
        }
        else
        {
            for (int i=0;i<SpatialTreeNode.LENGTH;i++) if (_spatialNodes[i]._x>cx)
                { //right arm
                    newNode.addNode(this._spatialNodes[i]);
                } else {
                    this.addNode(this._spatialNodes[i]);
                }

            //attach last remaining
            if (node._x>cx) { //element is right arm
                //cap to LENGTH or else overflow
                if (newNode._length>=SpatialTreeNode.LENGTH) this.addNode(node);
                else newNode.addNode(node);
            } else {
                //cap to LENGTH or else overflow
                if (this._length>=SpatialTreeNode.LENGTH) newNode.addNode(node);
                else this.addNode(node);
            }
        }

        //clear the slots that no longer hold entries of this node
        for (int i =this._length;i<SpatialTreeNode.LENGTH;i++) this._spatialNodes[i] = null;
    }

    /**
     * Usually only applied during a new node insertion, this updates the center of the weighted mean
     * and envelope of the <code>SpatialTreeNode</code>.
     * @param node the node being added
     */
    protected void setWeightEnvelope(SpatialNode node)
    {
        // These are running sums of weight*coordinate and of weight; the center is their ratio.
        // For example, weights 1 at x=0 and 3 at x=4 give x = 12/4 = 3.
        this._wx+=node._w*node._x; //W*coor
        this._wy+=node._w*node._y;
        this._w+=node._w;          //W
        this._x = this._wx/this._w; //overall MBR center in x
        this._y = this._wy/this._w; //y

        //update bounding box thru this extended element
        this.expandToInclude(node);
    }


}
