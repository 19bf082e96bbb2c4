/*
 * Cursor that walks a selection iterator, unwrapping each EmbeddedDataID to its data; peek() loads
 * the next item into _next and the constructor calls it once.
 */
package com.esri.aims.sdk.data.feat;

import java.util.Iterator;

final class DataSelectionCursor extends BaseCursor {

	private final DataSelectionSet selectionSet;
	private Iterator iterator;
	
	protected void peek() {
		_next = null;
		if (iterator.hasNext()) {
			_next = ((EmbeddedDataID)iterator.next()).getData();
		}
	}

	DataSelectionCursor(DataSelectionSet selectionSet, Iterator iterator) {
		super();
		this.selectionSet = selectionSet;
		this.iterator = iterator;
		peek();
	}

}
