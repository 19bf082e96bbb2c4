/*
 * Stores up to LENGTH entries in a fixed array where removal leaves null holes, so every scan
 * walks all slots and skips nulls. An insert fills the first free slot and updates the weighted
 * center incrementally. A full leaf splits and returns the new sibling. remove recomputes the
 * center and envelope from the entries that remain.
 */
package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.util.IteratorImpl;

/**
 * Implements unsorted storage thru the address space in an array of size LENGTH
 *
 */
final class MutableLeafNode extends RemovableNode {
    void visitAll(NodeVisitor visitor) {
        for (int i=0; i<SpatialTreeNode.LENGTH; i++) {
            if (_spatialNodes[i]!=null) visitor.visiting(_spatialNodes[i]);
        }
    }

    public boolean remove(SpatialNode node) {
        for (int i=0; i<SpatialTreeNode.LENGTH; i++) {
            SpatialNode node2 = _spatialNodes[i];
            if (node2 == null) continue;
            // Only the first equal entry is removed. When none remain, the center and envelope are
            // not recomputed, because calcWeightEnvelope would divide by a zero weight sum.
            if (node.equals(node2)) {
                _spatialNodes[i] = null;
                _length--;
                if (_length>0) calcWeightEnvelope();
                break;
            }
        }
        return _length==0;
    }

    void collectPoint(IteratorImpl iterator, double x, double y) {
        for (int i=0; i<SpatialTreeNode.LENGTH; i++) {
            SpatialNode node = this._spatialNodes[i];
            if (node!=null) {
                if (node.containsPoint(x,y)) iterator.add(node);
            }
        }
    }

    boolean searchNode(SpatialNode searchNode, NodeVisitor visitor) {
        for (int i = 0; i<SpatialTreeNode.LENGTH; i++) {
            SpatialNode node = this._spatialNodes[i];
            if (node!=null) {
                if (node.intersects(searchNode)) {
                    // A true result from the visitor stops the scan and is passed up.
                    if (visitor.visiting(node)) return true;
                }
            }
        }
        return false;
    }

    void collectIntersecting(IteratorImpl iterator, SpatialNode node) {
        for (int i=0; i<SpatialTreeNode.LENGTH; i++) {
            SpatialNode node2 = this._spatialNodes[i];
            if (node2!=null) {
                if (node2.intersects(node)) iterator.add(node2);
            }
        }
    }

    SpatialTreeNode insertNode(SpatialNode node) {
        // A full leaf has no null slots, since holes only exist below LENGTH entries, and split
        // reads every slot. With LENGTH 32, the 32 stored entries plus the new one are divided
        // between this leaf and the returned one.
        if (_length >= SpatialTreeNode.LENGTH) {
            MutableLeafNode newNode = new MutableLeafNode();
            split(newNode,node);
            return newNode;
        } else {
            //store in the first free slot
            for (int i = 0; i<SpatialTreeNode.LENGTH; i++) {
                SpatialNode node2 = this._spatialNodes[i];
                // Removals may leave holes below index _length, so the entry goes into the first
                // null slot rather than at _length.
                if (node2==null) {
                    this._spatialNodes[i] = node;
                    break;
                }
            }
            _length++;
            setWeightEnvelope(node);
        }       
        return null;
    }
}
