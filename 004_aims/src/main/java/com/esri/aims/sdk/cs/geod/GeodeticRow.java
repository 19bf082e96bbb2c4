/*
 * Holds one parsed row of a geodetic table, with the name in column 0 and the description in
 * column 1. When the name has the form "table:row", the constructor fetches that other row through
 * GeodeticDatabase.getDatabase() and merges its columns into this one.
 */
package com.esri.aims.sdk.cs.geod;

public class GeodeticRow extends GeodeticDatabaseEntry
{
	private GeodeticTable table;

	public String getDescription() {
		return getColumn(1);
	}

	public String getName() {
		return getColumn(0);
	}

	public GeodeticDatabase getDatabase() {
		return table.getDatabase();
	}

	public void setTable(GeodeticTable tbl) {
		table = tbl;
	}

	public GeodeticTable getTable() {
		return table;
	}

	/**
	 * Keeps its own parsed columns when the name has no ':', starts or ends with it, or when the
	 * referenced row is not found (which is printed). For the name "T:R#1" the referenced row is R
	 * in table T, because the '#' suffix is dropped.
	 */
	public GeodeticRow(GeodeticTable table, long fpos, long nextFpos, String inString)
	{
		_handle = fpos;
		_nextHandle = nextFpos;
		this.table = table;
		parse(inString);
		int indirectMarker = _columns[0].indexOf(':');

		// only names of the form "table:row" refer to another row
		if (indirectMarker == -1 ||
			indirectMarker == 0 ||
			indirectMarker >= _columns[0].length() - 1)
			return;

		String indirectName = _columns[0].substring(0, indirectMarker);
		String rowName = _columns[0].substring(indirectMarker + 1);
		
		// drop a trailing '#' suffix from the referenced row name
		int rowHashMarker = rowName.lastIndexOf('#');
		if (rowHashMarker != -1)
			rowName = rowName.substring(0, rowHashMarker);

		GeodeticDatabaseEntry row =
			GeodeticDatabase.getDatabase().getRow(indirectName, rowName);
		// A missing referenced row is printed, and the row keeps its own columns.
		if (row == null) 
		{
			 System.out.println(indirectName + ", "+ rowName);
			 return;
		}
	

		String[] oldColumns = _columns;

		_columns = new String[row.getLength()];

		// three-column rows may carry a numeric second column
		int index = -1;
		// A numeric second column selects the second merge below; otherwise index stays -1.
		if (oldColumns.length == 3)
		{
			try
			{
				index = Integer.parseInt(oldColumns[1]);

			} catch (Exception e)
			{
				index = -1;
			}
		}
		
		// Default merge, sized to the referenced row. The own description is prefixed to the
		// referenced one, an empty own column 2 is filled from the referenced row, other own
		// columns are kept, and columns past the own count come from the referenced row. Own
		// columns beyond the referenced length are dropped.
		if (index == -1)
		{
			for (int i = 0; i < row.getLength(); i++)
			{
				if (i < oldColumns.length)
				{
					if (i == 1)
						_columns[i] = new StringBuffer().append(oldColumns[i]).append(row.getColumn(i)).toString();
					else if (i == 2 && oldColumns[i].length() < 1) {
						_columns[i] = row.getColumn(i).toString();
					}
					else
						_columns[i] = oldColumns[i].toString();
				}
				else
					_columns[i] = row.getColumn(i).toString();
			}
			return;
		}

		// Numeric merge: for own columns ("X:Y", "42", "abc") the result keeps the name "X:Y",
		// puts "42" in column 3 and "abc" in column 4, and takes columns 1, 2 and 5 onward from
		// the referenced row.
		if (row.getLength() > 5)
		{
			_columns[0] = oldColumns[0].toString(); // name
			_columns[3] = oldColumns[1].toString();
			_columns[4] = oldColumns[2].toString();

			_columns[1] = row.getColumn(1).toString(); // description

			_columns[2] = row.getColumn(2).toString();

			for (int i = 5; i < row.getLength(); i++)
			{
				_columns[i] = row.getColumn(i).toString();
			}
			return;
		}
	}

	/**
	 * Copies the given columns without a table, so getDatabase needs setTable first; a null
	 * element throws.
	 */
	public GeodeticRow(String[] columns)
	{
		_columns = new String[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			_columns[i] = columns[i].toString();
		}
	}


}
