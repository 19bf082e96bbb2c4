/*
 * Holds a table's parsed '[' header line together with its start offset, the offset after it, and
 * the owning database.
 */
package com.esri.aims.sdk.cs.geod;

public class GeodeticTableHeader extends GeodeticDatabaseEntry
{
	GeodeticDatabase database;

	public GeodeticDatabase getDatabase() {
		return database;
	}

	public GeodeticTableHeader(GeodeticDatabase database, long fpos, long nextFpos, String inString)
	{
		_handle = fpos;
		_nextHandle = nextFpos;
		this.database = database;
		parse(inString);
	}

}
