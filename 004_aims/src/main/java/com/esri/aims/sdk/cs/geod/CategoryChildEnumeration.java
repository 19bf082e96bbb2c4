/*
 * Walks a category node's children by index from 0, asking the node for its child count on each
 * check, so a child added during the walk is still reached.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the children of a category node.
 */
class CategoryChildEnumeration implements Enumeration
{
	private CategoryNode _node;
	private int _index;

	CategoryChildEnumeration(CategoryNode node)
	{
		_node = node;
	}

	public boolean hasMoreElements()
	{
		return _index < _node.getChildCount();
	}

	public Object nextElement()
	{
		if (!hasMoreElements())
			throw new NoSuchElementException();
		return _node.getChildAt(_index++);
	}
}
