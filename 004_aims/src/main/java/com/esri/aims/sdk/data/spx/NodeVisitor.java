package com.esri.aims.sdk.data.spx;

/**
 * An interface to do work on <code>SpatialNode</code>s held in a spatial index
 * <code>Tree</code>. Generally this is used to do work on all entries as a batch.
 * 
 */
public interface NodeVisitor {
    /**
     * Callback used by <code>Tree#traverse(NodeVisitor)</code> to pass
     * <code>SpatialNode</code>s.
     * @param node The <code>SpatialNode</code> being visited.
     * @return Whether visiting should be finished.
     */
    boolean visiting(SpatialNode node);
}
