package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.data.feat.Field;

/**
 * A named parameter of a stored query with its location and field.
 */
final class StoredQueryParameter
{
	StoredQueryParameter(
			BaseStoredQuery query,
			int index, 
							String name, 
							Field field)
	{
		this.query = query;
		// The location must be non-negative, the name must contain non-whitespace text, and the
		// field must be non-null.
		if(index < 0) throw new IllegalArgumentException();
		if(name == null || name.trim().length() == 0) throw new IllegalArgumentException();
		if(field == null) throw new IllegalArgumentException();
		this.index = index;
		this.name = name;
		this.field = field;
	}
	private final BaseStoredQuery query;
	String name;
	Field field;
	int index;
}
