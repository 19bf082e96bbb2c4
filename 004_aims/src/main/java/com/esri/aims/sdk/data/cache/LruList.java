/*
 * Keeps cache nodes in recency order in a doubly linked list between two sentinel nodes, head and
 * tail, so no link operation needs a null check. The most recently used node sits just after head,
 * and the eviction candidate sits just before tail. size counts only real nodes: addToFront,
 * remove and removeLast change it, but moveToFront does not.
 */
package com.esri.aims.sdk.data.cache;

final class LruList
{
    int size()
    {
	return size;
    }

    /**
     * The node must already be linked into this list.
     */
    void moveToFront( CacheNode node )
    {
	CacheNode   before, after;

	// remove from old position
	before = node.prev;
	after = node.next;
	before.next = after;
	after.prev = before;

	// add to front
	before = head.next;
	head.next = node;
	node.next = before;
	before.prev = node;
	node.prev = head;
    }

    void addToFront( CacheNode node )
    {
	CacheNode   n;

	n = head.next;
	head.next = node;
	node.next = n;
	n.prev = node;
	node.prev = head;

	size++;
    }

    /**
     * Unlinks the node, which must be in this list.
     */
    void remove( CacheNode node )
    {
	node.prev.next = node.next;
	node.next.prev = node.prev;
	size--;
    }

    CacheNode removeLast()
    {
	CacheNode   last, prev;

	// Requires a non-empty list, so that tail.prev is a real node and not head.
	last = tail.prev;
	prev = last.prev;
	prev.next = tail;
	tail.prev = prev;

	size--;

	return last;
    }

    LruList( Cache cache )
    {
	this.cache = cache;

	head = new CacheNode( cache );
	tail = new CacheNode( cache );
	head.next = tail;
	tail.prev = head;
    }

    private final Cache cache;
    private int size;
    private CacheNode   head, tail;
}
