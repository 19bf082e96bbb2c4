/*
 * Filters another enumeration down to its CoordinateSystemSetTable elements, keeping the next
 * match fetched ahead so hasMoreElements need not consume anything.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the coordinate system set tables among the tables of a geodetic database.
 */
class CoordinateSystemSetEnumeration implements Enumeration
{
	private Enumeration _tables;
	private Object _next;

	CoordinateSystemSetEnumeration(Enumeration tables)
	{
		_tables = tables;
		advance();
	}

	private void advance()
	{
		// Null marks the end; a null element from the tables fails instanceof and is skipped.
		_next = null;
		while (_next == null && _tables.hasMoreElements())
		{
			Object o = _tables.nextElement();
			if (o instanceof CoordinateSystemSetTable)
				_next = o;
		}
	}

	public boolean hasMoreElements()
	{
		return _next != null;
	}

	public Object nextElement()
	{
		if (_next == null)
			throw new NoSuchElementException();
		Object o = _next;
		advance();
		return o;
	}
}
