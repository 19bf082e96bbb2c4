/*
 * Doubly linked node of the LRU list that pairs a Cacheable owner with one Identifiable feature;
 * the one-argument constructor builds the empty head and tail sentinels.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Identifiable;

final class CacheNode
{
    CacheNode   next, prev;
    Cacheable   value;
    Identifiable    feature;

    public String toString()
    {
	return value + ":" + feature;
    }

    void clear()
    {
	// Drops every link and reference the node holds.
	prev = next = null;
	value = null;
	feature = null;
    }

    CacheNode( Cache cache, Cacheable value, Identifiable feature )
    {
	this.cache = cache;
	this.value = value;
	this.feature = feature;
    }

    CacheNode( Cache cache )
    {
	this.cache = cache;
    }

    private final Cache cache;
}
