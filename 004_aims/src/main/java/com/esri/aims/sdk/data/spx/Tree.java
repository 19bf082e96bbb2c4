package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.io.Serializable;
import java.util.Iterator;

/**
 * An interface defining an in-memory spatial index data structure. In <code>spx</code>
 * the spatial index only supports storage of spatial metadata in the form of
 * <code>SpatialNode</code>s.
 *
 */
public interface Tree extends Serializable {
    /**
     * Inserts a new entry into the <code>Tree</code>.
     * @param node The newly added node to the <code>Tree</code>
     */
    void insert(SpatialNode node);
    /**
     * Defines the contract for doing a simple window search on a spatial index. Search
     * window is defined by a given envelope.
     * @param kernel The <code>Envelope</code> to define a search.
     * @return The matching <code>SpatialNode</code>s in the index.
     */
    Iterator search(Envelope kernel);
    /**
     * Defines the contract for doing a simple window search on a spatial index. Search
     * window is defined by a given node.
     * @param node The <code>SpatialNode</code> to define a search parameter.
     * @return The matching <code>SpatialNode</code>s in the index.
     */
    Iterator search(SpatialNode node);
    /**
     * Finds and returns all nodes in the index where a given point
     * lies within the bounds of the entry.
     * @param x The x value of some given point to search.
     * @param y The y value of some given point to search.
     * @return The <code>SpatialNode</code>s that matched the queried point.
     */
    Iterator search(double x, double y);
    /**
     * Passes all nodes in the index where a given query node
     * overlaps the bounds of the index entry to a visitor.
     * @param node The query node to use to do a search.
     * @param visitor The visitor used to walk the matched items.
     * @return Whether the visitor stopped the traversal.
     */
    boolean search(SpatialNode node, NodeVisitor visitor);
    /**
     * Gets the size of the index. This is the number of stored entries in the index.
     * @return The number of items in the index.
     */
    int getSize();
    /**
     * Clears the entire index, removing all entries in the index.
     */
    void clear();
    /**
     * Gets the overall envelope of the spatial index. This is the maximum
     * bounds that the index covers.
     * @return The bounds that define the spatial index.
     */
    Envelope getEnvelope();
    /**
     * Traverses all <code>SpatialNode</code>s held in some <code>Tree</code> implementation
     * and calls a <code>NodeVisitor</code> on each <code>SpatialNode</code>.
     * @param visitor The handler to do work on <code>SpatialNode</code>s.
     */
    void traverse(NodeVisitor visitor);
}
