package com.esri.aims.sdk.cs.geod;

public class GeodeticRowObjectIterator extends GeodeticRowIterator
{

	/**
	 * Turns each row into its object; a row that fails to convert is skipped.
	 */
	public Object next() throws java.util.NoSuchElementException
	{
		while (true)
		{
			GeodeticRow row = (GeodeticRow)super.next();
			try
			{
				return _table.createObject(row);
			}
			catch (InvalidRowDataException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public GeodeticRowObjectIterator(GeodeticTable table,GeodeticPropertyFile file, long firstRowHandle)
	{
		super(table, file, firstRowHandle);
	}
}
