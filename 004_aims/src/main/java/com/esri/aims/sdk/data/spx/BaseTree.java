/*
 * Keeps an insert-only spatial index with a root that starts as an empty LeafNode and is replaced
 * whenever the root splits. insert and clear change root and size under the write lock. The
 * searches, getEnvelope, getSize and traverse delegate to the root under the read lock. Matches
 * are gathered into an IteratorImpl while the lock is held, so callers iterate over them after it
 * is released.
 */
package com.esri.aims.sdk.data.spx;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.util.IteratorImpl;
import com.esri.aims.sdk.util.RWLock;

import java.util.Iterator;

/**
 * A <code>BaseTree</code> is an in-memory spatial index that holds a set of <code>SpatialNode</code> objects.
 * Nodes can be inserted but not removed. Access to the tree is guarded by a read/write lock.
 *
 */
public class BaseTree implements Tree {

    private RWLock lock;

    private SpatialTreeNode root = new LeafNode();

    /**
     * Counts insert calls since construction or the last clear.
     */
    private int size;

    /*
     * @see Tree#insert(SpatialNode)
     */
    public void insert(SpatialNode node) {
        try {
            lock.lockWrite();
            size++;
            // A non-null result is the sibling split off from a full root. A new ListNode holding
            // the old root and that sibling becomes the root.
            SpatialTreeNode newNode = root.insertNode(node);
            if (newNode != null) {
                ListNode parent = new ListNode(root, newNode);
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
        // Converts the envelope into a query node and delegates, so the read lock is taken inside
        // search(SpatialNode).
        SpatialNode node = new SpatialNode(envelope);
        return search(node);
    }

    /*
     * @see Tree#search(SpatialNode)
     */
    public Iterator search(SpatialNode node) {
        try {
            lock.lockRead();
            IteratorImpl iterator = new IteratorImpl();
            root.collectIntersecting(iterator, node);
            return iterator;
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
            IteratorImpl iterator = new IteratorImpl();
            root.collectPoint(iterator, x, y);
            return iterator;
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
            // Discards every entry at once by dropping the old root instead of emptying it.
            root = new LeafNode();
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
            // traverse takes the read lock again while this one is held, and ToStringVisitor
            // separates the entries with commas.
            traverse(new ToStringVisitor(buff));
            buff.append(']');
            return buff.toString();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Construct a new spatial metadata tree
     */
    public BaseTree() {
        // The root field initializer has already run by the time the lock is created here.
        lock = new RWLock();
    }
}
