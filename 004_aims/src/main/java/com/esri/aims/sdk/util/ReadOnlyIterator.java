/*
 * Wraps another iterator and forwards hasNext and next, while remove always throws
 * UnsupportedOperationException; a null delegate is rejected at construction.
 */
package com.esri.aims.sdk.util;

import java.util.Iterator;

public class ReadOnlyIterator implements Iterator {
	private Iterator delegate;

	public ReadOnlyIterator(Iterator iterator) {
		if (iterator == null) { throw new IllegalArgumentException(); }
		this.delegate = iterator;
	}

	public void remove() { throw new UnsupportedOperationException(); }
	public Object next() { return delegate.next(); }
	public boolean hasNext() { return delegate.hasNext(); }
}
