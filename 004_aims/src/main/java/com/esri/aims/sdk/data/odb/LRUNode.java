/*
 * A doubly linked list node for LRUObjectCache, holding a key, a value, neighbour links and a
 * pinned flag. The owner-only constructor leaves the key and value null and the node unpinned.
 */
package com.esri.aims.sdk.data.odb;

class LRUNode {
    private final LRUObjectCache owner;
    Comparable key;
    Object value;
    LRUNode previous, next;
    boolean pinned;

    LRUNode(LRUObjectCache owner) {
        this.owner = owner;
    }

    LRUNode(LRUObjectCache owner, Comparable key, Object value, boolean pinned) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.pinned = pinned;
    }
}
