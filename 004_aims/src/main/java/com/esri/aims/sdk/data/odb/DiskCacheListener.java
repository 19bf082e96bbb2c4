package com.esri.aims.sdk.data.odb;

/**
 * Told when a disk cache has grown past its maximum size.
 */
public interface DiskCacheListener {
	public void overflow();
}
