package com.esri.aims.sdk.cs.geod;

import java.util.NoSuchElementException;

public class GeodeticRowObjectIterator extends GeodeticRowIterator
{

	/**
	 * Turns each row into its object; a row that fails to convert ends iteration with
	 * NoSuchElementException instead of being skipped.
	 */
	public Object next() throws java.util.NoSuchElementException
	{
		GeodeticRow row = (GeodeticRow)super.next();

		try
		{
			return _table.createObject(row);
		}
		catch (InvalidRowDataException ex)
		{
			ex.printStackTrace();
			throw new NoSuchElementException();
		}
	}

	public GeodeticRowObjectIterator(GeodeticTable table,GeodeticPropertyFile file, long firstRowHandle)
	{
		super(table, file, firstRowHandle);
	}
}
