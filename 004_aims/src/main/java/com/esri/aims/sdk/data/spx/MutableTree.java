package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.cs.geom.Envelope;

/**
 * This specifies behavior methods to use when a spatial index can have nodes removed. This functionality is not normal
 * functionality for a spatial  index and hence is separated from the normal <code>Tree</code> interface definition.
 *
 */
public interface MutableTree extends Tree {
    /**
     * Removes a specific <code>SpatialNode</code> from the tree. Nodes are matched using
     * <code>equals</code>.
     * @param node The <code>SpatialNode</code> to be removed.
     */
    void remove(SpatialNode node);

    /**
     * Removes all <code>SpatialNode</code>s intersecting a specific kernel. This allows you to remove a large
     * geographic area of some spatially indexed component.
     * @param kernel The kernel whose intersecting nodes are removed.
     */
    void removeByEnvelope(Envelope kernel);
}
