/*
 * Keeps a spatial index whose entries can be removed again, with a root that starts as an empty
 * MutableLeafNode and is replaced when it splits or empties. insert, remove and clear change root
 * and size under the write lock. The searches, getEnvelope, getSize and traverse delegate to the
 * root under the read lock. Matches go into an IteratorImpl while the lock is held, so callers
 * iterate after it is released.
 */
package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.util.IteratorImpl;
import com.esri.aims.sdk.util.RWLock;

import java.util.Iterator;

/**
 * A <code>BaseMutableTree</code> is a main-memory spatial index that holds a set of <code>SpatialNode</code> objects
 * and allows them to be removed again. Access to the tree is guarded by a read/write lock.
 *
 */
public class BaseMutableTree implements MutableTree {

    private RWLock lock;

    private RemovableNode root = new MutableLeafNode();

    /**
     * Counts insert calls minus remove calls, and is never recomputed from the nodes.
     */
    private int size;

    /*
     * @see Tree#insert(SpatialNode)
     */
    public void insert(SpatialNode node) {
        try {
            lock.lockWrite();
            size++;
            // A non-null result is the sibling split off from a full root, and a new ArrayNode
            // built from both becomes the root. For example, the 33rd insert into an empty tree
            // makes the first leaf split, because LENGTH is 32.
            SpatialTreeNode newNode = root.insertNode(node);
            if (newNode != null) {
                ArrayNode parent = new ArrayNode(root, newNode);
                root = parent;
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Tree#search(Envelope)
     */
    public Iterator search(Envelope envelope) {
        // Turns the envelope into a query node and delegates, so the read lock is taken only
        // inside search(SpatialNode).
        SpatialNode node = new SpatialNode(envelope);
        return search(node);
    }

    /*
     * @see Tree#search(SpatialNode)
     */
    public Iterator search(SpatialNode node) {
        try {
            lock.lockRead();
            IteratorImpl matchedIterator = new IteratorImpl();
            root.collectIntersecting(matchedIterator, node);
            return matchedIterator;
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Tree#search(double,double)
     */
    public Iterator search(double x, double y) {
        try {
            lock.lockRead();
            IteratorImpl matchedIterator = new IteratorImpl();
            root.collectPoint(matchedIterator, x, y);
            return matchedIterator;
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Tree#search(SpatialNode,NodeVisitor)
     */
    public boolean search(SpatialNode searchNode, NodeVisitor visitor) {
        try {
            lock.lockRead();
            // Returns whether the visitor ended the walk early by returning true.
            return root.searchNode(searchNode, visitor);
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Tree#getEnvelope()
     */
    public Envelope getEnvelope() {
        try {
            lock.lockRead();
            return root.toEnvelope();
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Tree#getSize()
     */
    public int getSize() {
        try {
            lock.lockRead();
            return size;
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Tree#clear()
     */
    public void clear() {
        try {
            lock.lockWrite();
            root = new MutableLeafNode();
            size = 0;
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Tree#traverse(NodeVisitor)
     */
    public void traverse(NodeVisitor visitor) {
        try {
            lock.lockRead();
            root.visitAll(visitor);
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see Object#toString()
     */
    public String toString() {
        try {
            lock.lockRead();
            StringBuffer buff = new StringBuffer(256);
            buff.append(getClass().getName());
            buff.append('[');
            // traverse takes the read lock again while this one is held.
            traverse(new ToStringVisitor(buff));
            buff.append(']');
            return buff.toString();
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see MutableTree#remove(SpatialNode)
     */
    public void remove(SpatialNode node) {
        try {
            lock.lockWrite();
            size--;
            // A true result means the root holds no entries. A fresh leaf replaces it because
            // MutableLeafNode.remove leaves the center and envelope at their old values when its
            // last entry goes.
            if (root.remove(node)) {
                root = new MutableLeafNode();
            }
        } finally {
            lock.unlock();
        }
    }

    /*
     * @see MutableTree#removeByEnvelope(Envelope)
     */
    public void removeByEnvelope(Envelope envelope) {
        try {
            lock.lockWrite();
            // search collects every match before the first removal, so the removals do not change
            // what is iterated. search and remove each take the lock again while the write lock is
            // held.
            for (Iterator it = search(envelope); it.hasNext();) {
                remove((SpatialNode) it.next());
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Construct a new spatial metadata tree
     */
    public BaseMutableTree() {
        lock = new RWLock();
    }
}
