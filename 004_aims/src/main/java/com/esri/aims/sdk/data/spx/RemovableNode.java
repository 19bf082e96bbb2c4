package com.esri.aims.sdk.data.spx;

/**
 * A <code>RemovableNode</code> describes an interface that allows removal of
 * spatial nodes in an spatial index.
 *
 */
abstract class RemovableNode extends SpatialTreeNode {
    /**
     * Removes a <code>SpatialNode</code> from a tree.
     * @param node A <code>SpatialNode</code> to remove.
     * @return Whether the node is empty after the removal.
     */
    abstract boolean remove(SpatialNode node);

    /**
     * Recalculates the weighted center and overall envelope for a node. Required when removing entries
     * from a node, since the calculation is generally a one way function, always adding to the bounds
     * and combining the values for a weighted center.
     */
    protected void calcWeightEnvelope() {
        // Totals are rebuilt from scratch over the non-null slots, because removal cannot be
        // undone from the running sums.
        this._wx = 0; this._wy = 0; this._w = 0; this.reset();
        for (int i=0;i<SpatialTreeNode.LENGTH;i++) {
            SpatialNode node = this._spatialNodes[i];
            if (node!=null) {
                this._wx+=node._w*node._x; //W*coor
                this._wy+=node._w*node._y;
                this._w+=node._w;          //W
                this.expandToInclude(node);
            }
        }
        // With no entries, _w is 0 and the center becomes NaN (0/0); callers avoid this by calling
        // only when _length > 0.
        this._x = this._wx/this._w; //overall MBR center in x
        this._y = this._wy/this._w; //y
    }
}
