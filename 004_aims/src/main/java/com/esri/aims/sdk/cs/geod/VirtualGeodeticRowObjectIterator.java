package com.esri.aims.sdk.cs.geod;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class VirtualGeodeticRowObjectIterator extends VirtualGeodeticRowIterator
	{

		public Object next()
			throws NoSuchElementException
			{
				// Each row is first renumbered by the parent before being turned into an object.
				while (true)
					{
						GeodeticRow row = (GeodeticRow)super.next();
						try
							{
								return _vtable.createObject(row);
							}
						catch (InvalidRowDataException e)
							{
								// A row that cannot be built is skipped and the next row is tried.
								e.printStackTrace();
							}
					}
			}

		public VirtualGeodeticRowObjectIterator(CoordinateSystemSetTable vt, Iterator it, String sAdd)
			{
				super(vt, it, sAdd);
			}
	}
