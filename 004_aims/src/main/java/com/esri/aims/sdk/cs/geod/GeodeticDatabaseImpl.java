/*
 * Builds an in-memory catalogue of geodetic tables from a sectioned text file and answers lookups
 * of coordinate systems, datums and units against it. The constructor scans the file once. It
 * registers a table object under the first column of every '[' header line, then requires nine
 * named tables and fails if any is absent. The name-based getCoordinateSystem overloads chain:
 * each one adds a part (datum, then unit) to the result of the shorter overload. Index-based
 * lookups build integer-keyed maps lazily on first use, under the instance lock, and many lookups
 * report failure as null rather than as an exception.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/** Internal class that implements the GeodeticDatabase. */
public class GeodeticDatabaseImpl extends GeodeticDatabase {

	/**
	 * Maps a datum's integer index (column 3 of a referenced datum row) to the datum name; it is
	 * null until loadReferencedDatumNames first runs.
	 */
	private HashMap referencedDatumNames;

	/**
	 * Records where an indexed coordinate system lives: the row name as key and the coordinate
	 * system set table that holds it, so getCoordinateSystem(int) can ask that table for the
	 * object by name.
	 */
	public static class TableEntry {
		private final GeodeticDatabaseImpl database;
		private String key;
		private GeodeticTable table;

		/**
			@return returns the key
		*/
		public String getKey()
		{
			return key;
		}

		/**
			@return the table
		*/
		public GeodeticTable getTable()
		{
			return table;
		}


		TableEntry(GeodeticDatabaseImpl database, String key, GeodeticTable table)
		{
			this.database = database;
			this.key = new String(key);
			this.table = table;
		}
	}

	/**
	 * Maps an index to a TableEntry for rows of the coordinate system set tables; null means the
	 * maps are not loaded yet, which is why loadCoordinateSystemMaps assigns it last.
	 */
	private HashMap tableEntries = null;
	/**
	 * Maps an index to a name for rows of the geographic coordinate system table;
	 * getCoordinateSystem(int) consults it before tableEntries.
	 */
	private HashMap csNames;
	private GeodeticPropertyFile file;
	/**
	 * Holds every table found in the file, keyed by the first column of its header line; a later
	 * header with the same key replaces the earlier table.
	 */
	private Hashtable tablesByName;
	private GeodeticTable referencedDatumTable;
	private GeodeticTable datumTransformationTable;
	private GeodeticTable datumTransformationSchemaTable;
	private GeodeticTable projectionSchemaTable;
	private GeodeticTable parameterSchemaTable;
	private GeodeticTable ellipsoidTable;
	private GeodeticTable angularUnitTable;
	private GeodeticTable linearUnitTable;
	private GeodeticTable primeMeridianTable;
	private GeodeticTable geographicCoordinateSystemTable;
	private CategoryTree categoryTree;

	/**
	 * Resolves the coordinate system and datum through the three-argument overload, then scans the
	 * linear unit objects for the first whose name equals unitName and sets it. No match at any
	 * stage, or any exception (including one from a null unitName), gives null.
	 */
	public ReferencedCoordinateSystem getCoordinateSystem(
		String coordSetName,
		String csName,
		String datumName,
		String unitName)
	{
		try
		{
			ReferencedCoordinateSystem cs = getCoordinateSystem(coordSetName, csName, datumName);
			if (cs != null)
			{
				// iterator yields table objects rather than rows, so each element can be cast to
				// Unit.
				Iterator units = iterator(getLinearUnitTable());
				while (units.hasNext())
				{
					Unit unit = (Unit)units.next();
					if (unitName.equals(unit.getName()))
					{
						cs.setUnit(unit);
						return cs;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Finds the coordinate system by set and name, then the first referenced datum row named
	 * datumName, and wraps that row in a new ReferencedDatum; the result is null if either is
	 * missing or anything throws.
	 */
	public ReferencedCoordinateSystem getCoordinateSystem(
		String coordSetName,
		String csName,
		String datumName)
	{
		try
		{
			ReferencedCoordinateSystem cs = getCoordinateSystem(coordSetName, csName);
			if (cs != null)
			{
				Iterator datums = rowIterator(getReferencedDatumTable());
				while (datums.hasNext())
				{
					GeodeticRow datum = (GeodeticRow)datums.next();
					if (datumName.equals(datum.getName()))
					{
						cs.setReferencedDatum(new ReferencedDatum(datum));
						return cs;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Walks the coordinate system set tables in enumeration order and, in a set named
	 * coordSetName, returns a new ReferencedCoordinateSystemImpl for the first row named csName.
	 * If a matching set lacks the row, the search goes on to later sets. A fresh object is built
	 * on every call, and null comes back when nothing matches or an exception occurs.
	 */
	public ReferencedCoordinateSystem getCoordinateSystem(String coordSetName, String csName)
	{
		try
		{
			Enumeration csTables = coordSetEnumeration();
			while (csTables.hasMoreElements())
			{
				CoordinateSystemSetTable cst = (CoordinateSystemSetTable)csTables.nextElement();
				if (cst.getName().equals(coordSetName))
				{
					Iterator css = cst.rowIterator();
					while (css.hasNext())
					{
						GeodeticRow cs = (GeodeticRow)css.next();
						if (cs.getName().equals(csName))
						{
							return new ReferencedCoordinateSystemImpl(cs);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Returns the <code>GeodeticRow</code> specified by the
	 * table and row name arguments.
	 * @param tableName name of GeodeticTable
	 * @param rowName name of GeodeticRow
	 */
	public GeodeticRow getRow(String tableName, String rowName)
	{
		// An unknown table name gives null here rather than a failure on the row lookup.
		GeodeticTable t = getTable(tableName);
		if (t == null)
			return null;

		return t.getRow(rowName);
	}

	public GeodeticTable getTable(String tableName)
	{
		return (GeodeticTable)tablesByName.get(tableName);
	}

	public GeodeticTable getDatumTransformationSchemaTable()
	{
		return datumTransformationSchemaTable;
	}

	public GeodeticTable getProjectionSchemaTable()
	{
		return projectionSchemaTable;
	}

	public GeodeticTable getParameterSchemaTable()
	{
		return parameterSchemaTable;
	}

	public GeodeticTable getAngularUnitTable()
	{
		return angularUnitTable;
	}

	public GeodeticTable getLinearUnitTable()
	{
		return linearUnitTable;
	}

	public GeodeticTable getEllipsoidTable()
	{
		return ellipsoidTable;
	}

	public GeodeticTable getDatumTransformationTable()
	{
		return datumTransformationTable;
	}

	public GeodeticTable getReferencedDatumTable()
	{
		return referencedDatumTable;
	}

	public GeodeticTable getPrimeMeridianTable()
	{
		return primeMeridianTable;
	}

	public GeodeticTable getGeographicCoordinateSystemTable()
	{
		return geographicCoordinateSystemTable;
	}

	/**
	 * Returns null both when no table has this name and when the table is not a coordinate system
	 * set table.
	 */
	public CoordinateSystemSetTable getCoordinateSystemSetTable(String name)
	{
		GeodeticTable table = (GeodeticTable)tablesByName.get(name);
		if (table instanceof CoordinateSystemSetTable)
			return (CoordinateSystemSetTable)table;
		else
			return null;
	}

	public Iterator rowIterator(GeodeticTable table)
	{
		return table.rowIterator();
	}

	public Iterator iterator(GeodeticTable table)
	{
		return table.iterator();
	}

	public Enumeration coordSetEnumeration()
	{
		return new CoordinateSystemSetEnumeration(tablesByName.elements());
	}

	public CategoryTree categoryTree()
	{
		return categoryTree;
	}

	public Enumeration tablesEnumeration()
	{
		return tablesByName.elements();
	}

	/**
	 * Scans the whole file once. Each pass seeks to fpos, reads one line and records the offset
	 * after it, so a header knows both where its own line starts and where the next content
	 * begins.
	 */
	GeodeticDatabaseImpl(URL vatFileName, URL categoryFileName) throws Exception, IOException
	{
		file = new GeodeticPropertyFile(vatFileName);
		tablesByName = new Hashtable(256);
		long fpos = 0;
		String currentLine = null;
		// The loop ends when readLine throws (at the end of the text, or when only line breaks
		// remain) or when the next offset reaches the file length.
		while (true)
		{
			try
			{
				file.seek(fpos);
				currentLine = file.readLine();
			}
			catch (IOException e)
			{
				break;
			}
			long currentPosition = file.getFilePointer();

			// Length is tested before trimming, so a line of two or fewer characters is never
			// considered, even if it starts with '['.
			if (currentLine != null && currentLine.length() > 2)
			{
				currentLine = currentLine.trim();
				if (currentLine.startsWith("["))
				{
					GeodeticTableHeader header =
						new GeodeticTableHeader(this, fpos, currentPosition, currentLine);
					// The first header column chooses the table kind: '$' a plain table, '@' a
					// virtual coordinate system set, anything else a coordinate system set. For
					// example, a header whose first column is "$GCS$" becomes a GeodeticTableImpl
					// stored under "$GCS$".
					if (header.getColumn(0).startsWith("$"))
					{
						String key = header.getColumn(0);
						GeodeticTable gt = new GeodeticTableImpl(file, header);
						tablesByName.put(key, gt);
					}
					else if (header.getColumn(0).startsWith("@"))
					{
						tablesByName.put(
							header.getColumn(0),
							new VirtualCoordSysSetTableImpl(file, header));
					}
					else
					{
						tablesByName.put(
							header.getColumn(0),
							new CoordinateSystemSetTableImpl(file, header));
					}
				}
			}

			fpos = currentPosition;
			if (fpos >= file.length())
			{
				break;
			}
		}

		// All nine tables below must be present; the first missing one aborts construction with a
		// localized message.
		linearUnitTable = (GeodeticTable)tablesByName.get("$Linear Units$");
		if (linearUnitTable == null)
			throw new Exception(Resource.getBundleText("GDILinearUnits"));
		angularUnitTable = (GeodeticTable)tablesByName.get("$Angular Units$");
		if (angularUnitTable == null)
			throw new Exception(Resource.getBundleText("GDIAngularUnits"));
		geographicCoordinateSystemTable = (GeodeticTable)tablesByName.get("$GCS$");
		if (geographicCoordinateSystemTable == null)
			throw new Exception(Resource.getBundleText("GDIGeographicCoordinate"));
		ellipsoidTable = (GeodeticTable)tablesByName.get("$Ellipsoids$");
		if (ellipsoidTable == null)
			throw new Exception(Resource.getBundleText("GDIEllipsoids"));
		parameterSchemaTable = (GeodeticTable)tablesByName.get("$Parameters$");
		if (parameterSchemaTable == null)
			throw new Exception(Resource.getBundleText("GDIParameters"));
		projectionSchemaTable = (GeodeticTable)tablesByName.get("$Projection Schemas$");
		if (projectionSchemaTable == null)
			throw new Exception(Resource.getBundleText("GDIProjectionSchemas"));
		datumTransformationSchemaTable = (GeodeticTable)tablesByName.get("$Datum Transformation Schemas$");
		if (datumTransformationSchemaTable == null)
			throw new Exception(Resource.getBundleText("GDIDatumTransformation"));
		referencedDatumTable = (GeodeticTable)tablesByName.get("$Referenced Datums$");
		if (referencedDatumTable == null)
			throw new Exception(Resource.getBundleText("GDIReference"));
		primeMeridianTable = (GeodeticTable)tablesByName.get("$Prime Meridians$");
		if (primeMeridianTable == null)
			throw new Exception(Resource.getBundleText("GDIPrimeMeridians"));

		// Built last and handed this database, once every table is registered.
		categoryTree = new CategoryTree(categoryFileName, this);
	}

	/**
	 * Builds both index maps once, under the instance lock. A row whose column 3 is not an integer
	 * has its first three columns printed and keeps index 0; rows with index 0 are left out, and
	 * when two rows share an index the later one wins.
	 */
	private synchronized void loadCoordinateSystemMaps()
	{
		if (tableEntries == null)
		{
			HashMap entries = new HashMap();
			csNames = new HashMap();
			Iterator cs = getGeographicCoordinateSystemTable().rowIterator();
			while (cs.hasNext())
			{
				GeodeticRow dr = (GeodeticRow)cs.next();
				String csIndexString = dr.getColumn(3);
				// A bad index is printed and left at 0, as in the set tables below.
				int csIndex = 0;
				try {
				csIndex = Integer.parseInt(csIndexString);
				}
				catch (Exception ex) {
					System.out.println(dr.getColumn(0) + ", "+ dr.getColumn(1) + ", "+dr.getColumn(2));
				}
				if (csIndex != 0)
				{
					csNames.put(new Integer(csIndex), new String(dr.getName()));
				}
			}
			Enumeration e = getDatabase().coordSetEnumeration();
			while (e.hasMoreElements())
			{
				CoordinateSystemSetTable table = (CoordinateSystemSetTable)e.nextElement();
				Iterator i = table.rowIterator();
				while (i.hasNext())
				{
					GeodeticRow r = (GeodeticRow)i.next();
					String indexString = r.getColumn(3);
					int index = 0;
					try {
					index = Integer.parseInt(indexString);
					}
					catch (Exception ex) {
						System.out.println(r.getColumn(0) + ", "+ r.getColumn(1) + ", "+r.getColumn(2));
					}
					if (index != 0)
						entries.put(
							new Integer(index),
							new TableEntry(this, r.getName(), table));
				}
			}
			// Assigned only after both maps are full, since a non-null tableEntries tells later
			// calls that loading is done.
			tableEntries = entries;
		}
	}

	/**
	 * Fills referencedDatumNames once from column 3 of each referenced datum row, skipping index
	 * 0. A non-integer index throws NumberFormatException to the caller, and because the map is
	 * assigned before the loop, a later call finds it non-null and does not refill it.
	 */
	private synchronized void loadReferencedDatumNames()
	{
		if (referencedDatumNames == null)
		{
			referencedDatumNames = new HashMap();
			Iterator datum = getReferencedDatumTable().rowIterator();
			while (datum.hasNext())
			{
				GeodeticRow dr = (GeodeticRow)datum.next();
				String datumIndexString = dr.getColumn(3);
				int datumIndex = Integer.parseInt(datumIndexString);
				if (datumIndex != 0)
				{
					referencedDatumNames.put(new Integer(datumIndex), new String(dr.getName()));
				}
			}
		}
	}

	/**
	 * Looks in the geographic names first, so an index present in both maps resolves as a
	 * geographic system; otherwise it asks the owning set table for the object by row name. An
	 * unknown index or a failed conversion gives null.
	 */
	public ReferencedCoordinateSystem getCoordinateSystem(int index)
	{
		loadCoordinateSystemMaps();
		Object oname = csNames.get(new Integer(index));
		if (oname == null)
		{
			Object oentry = tableEntries.get(new Integer(index));
			if (oentry == null)
				return null;
			TableEntry entry = (TableEntry)oentry;
			try
			{
				return (ReferencedCoordinateSystem)entry.getTable().getObject(entry.getKey());
			} catch (InvalidRowDataException ex)
			{
				ex.printStackTrace();
				return null;
			}
		} else
		{
			String name = (String)oname;
			GeodeticTable gt = getGeographicCoordinateSystemTable();
			try
			{
				GeographicCoordinateSystem gcs = (GeographicCoordinateSystem)gt.getObject(name);
				ReferencedDatum rd = (ReferencedDatum)getReferencedDatumTable().getObject(name);
				// A geographic system gets a LatLonProjection built from its own ellipsoid and
				// unit; the datum is looked up under the same name as the geographic system.
				return new ReferencedCoordinateSystemImpl(rd, new LatLonProjection(gcs.getEllipsoid(), gcs.getUnit()), gcs.getPrimeMeridian());
			} catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Uses the lazily built index map; the result is null when the index is unknown or the datum
	 * object cannot be made.
	 */
	public ReferencedDatum getReferencedDatum(int index)
	{
		loadReferencedDatumNames();
		Object oname = referencedDatumNames.get(new Integer(index));
		if (oname == null)
		{
			return null;
		} else
		{
			String name = (String)oname;
			GeodeticTable gt = getReferencedDatumTable();
			try
			{
				return (ReferencedDatum)gt.getObject(name);
			} catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
	}

}
