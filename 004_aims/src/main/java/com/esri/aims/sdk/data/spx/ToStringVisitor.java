package com.esri.aims.sdk.data.spx;

/**
 * An implementation of <code>NodeVisitor</code> to build a simple human-readable
 * version of the <code>SpatialNode</code>s collected from a <code>Tree</code> traversal.
 * This class can be used in a callback passed to <code>Tree#traverse(NodeVisitor)</code>.
 * Example usage:
 * <pre>
 *     Tree someTree;
 *     StringBuffer buff = new StringBuffer();
 *
 *     //append to the buff a dump of the Tree
 *     someTree.traverse(new ToStringVisitor(buff));
 *
 * </pre>
 *
 */
final class ToStringVisitor implements NodeVisitor {
    private StringBuffer buffer;
    private boolean hasVisited = false;

    public boolean visiting(SpatialNode node) {
        // A comma goes before every entry except the first, giving "a,b,c".
        if (hasVisited) {
            buffer.append(',');
        } else {
            hasVisited = true;
        }
        buffer.append(node);
        // Returning false never stops the traversal, so every node is appended.
        return false;  // to continue iteration
    }

    /**
     * Construct a <code>ToStringVisitor</code> to build a descriptor of the spatial metadata
     * for a <code>Tree</code>.
     * @param buff A string buffer to contain the contents of the metadata descriptor.
     */
    ToStringVisitor(StringBuffer buff) {
        this.buffer = buff;
    }
}
