/*
 * Presents a coordinate system set whose rows come from another table, named inside this table's
 * own name. The virtual row iterators renumber those rows using the offset spec from the header.
 * Objects built from the rows get the optional linear unit that the header names.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.Collections;
import java.util.Iterator;

public class VirtualCoordSysSetTableImpl extends CoordinateSystemSetTableImpl
	{

		public Iterator rowIterator()
			{
				String n = _name.substring(1);
				// The name must contain '-' after its first character; for a name like "Xabc-def"
				// the source table is "abc".
				String t = n.substring(0, n.indexOf('-'));
				GeodeticTable gt = getDatabase().getTable(t);
				if (gt == null)
					{
						System.out.println("Error in Geodetic database.");
						return Collections.EMPTY_LIST.iterator();
					}
				// The message is printed and a missing source table yields an empty iterator.
				return new VirtualGeodeticRowIterator(this, gt.rowIterator(), addToSpec);
			}

		public Iterator iterator()
			{
				String n = _name.substring(1);
				String t = n.substring(0, n.indexOf('-'));
				GeodeticTable gt = getDatabase().getTable(t);
				if (gt == null)
					{
						System.out.println("Error in Geodetic database.");
						return Collections.EMPTY_LIST.iterator();
					}
				return new VirtualGeodeticRowObjectIterator(this, gt.rowIterator(), addToSpec);
			}

		public GeodeticObject createObject(GeodeticRow row)
			throws InvalidRowDataException
			{
				// Version 0 is passed to the prototype, and the unit is looked up again on every
				// call before it is applied to a referenced system.
				GeodeticObject o = _object.createObject(row, 0);
				loadLinearUnit();
				if (linearUnit != null && (o instanceof ReferencedCoordinateSystem))
					{
						ReferencedCoordinateSystem rcs = (ReferencedCoordinateSystem)o;
						rcs.setUnit(linearUnit);
						return rcs;
					} else
					{
						return o;
					}
			}

		private void loadLinearUnit()
			{
				// A failed lookup leaves linearUnit at its previous value, which stays null until
				// a lookup succeeds.
				if (linearUnitName != null)
					try
						{
							linearUnit = (LinearUnit)getDatabase().getLinearUnitTable().getObject(linearUnitName);
						}
					catch(Exception _ex) { }
			}

		public VirtualCoordSysSetTableImpl(GeodeticPropertyFile file, GeodeticTableHeader header)
			{
				super(file, header);
				linearUnit = null;
				// Column 5 holds the offset spec that VirtualGeodeticRowIterator parses; column 6,
				// if present, names the linear unit.
				addToSpec = header.getColumn(5);
				if (header.getLength() > 6)
					linearUnitName = header.getColumn(6);
				else
					linearUnitName = null;
			}

		private String linearUnitName;
		private Unit linearUnit;
		private String addToSpec;
	}
