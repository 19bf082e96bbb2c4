package com.esri.aims.sdk.data.odb;

/**
 * Interface for notifying when an object must be removed from the <code>LRUObjectCache</code>.
 *
 */
public interface CacheListener {
	/**
	 * Notifies that an object has been evicted from the cache (overflow).
	 * <code>onDisk</code> tells whether the object is already stored on disk.
	 */
	public void overflow(Comparable key, Object object, boolean onDisk);
}
