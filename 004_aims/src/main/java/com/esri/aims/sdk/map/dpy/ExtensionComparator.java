/*
 * Sorts layer extensions alphabetically by ID, ignoring letter case.
 */
package com.esri.aims.sdk.map.dpy;

import java.util.Comparator;

final class ExtensionComparator implements Comparator{
	private final BaseLayer layer;
	ExtensionComparator(BaseLayer layer, ConstructorTag tag){
			this(layer);
	}

	public int compare(Object left, Object right){
		// Lowercasing both IDs makes "Geocode" and "geocode" compare equal (0), and a null ID
		// throws.
		return ((LayerExtension)left).getID().toLowerCase().compareTo(
				((LayerExtension)right).getID().toLowerCase());
	}

	private ExtensionComparator(BaseLayer layer){
		this.layer = layer;
	}
}
