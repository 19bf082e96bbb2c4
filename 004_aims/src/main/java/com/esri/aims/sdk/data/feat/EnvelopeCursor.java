/*
 * Cursor that returns the Spatial held by each SpatialEntry from an iterator; the constructor
 * rejects a null iterator and loads the first item into _next.
 */
package com.esri.aims.sdk.data.feat;

import java.util.Iterator;

final class EnvelopeCursor extends BaseCursor {

	private final BaseMemorySearchable searchable;
	private Iterator iterator;

	protected void peek() {
		_next = null;
		if (iterator.hasNext()) {
			_next = ((SpatialEntry)iterator.next()).spatial;
		}
		
	}
	
	EnvelopeCursor(BaseMemorySearchable searchable, Iterator iterator) {
		super();
		this.searchable = searchable;
		if (iterator == null) {
			throw new IllegalArgumentException();
		}
		this.iterator = iterator;
		peek();
	}

}
