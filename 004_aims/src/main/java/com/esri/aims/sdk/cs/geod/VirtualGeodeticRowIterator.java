/*
 * Wraps a row iterator and rewrites each geodetic row for a virtual table. Each row is reassigned
 * to that table, and the reference datum code in column 3 is shifted by an offset chosen by range.
 * Column 4 is then set to the default datum of the table. The constructor parses the offsets and
 * range minimums from the spec string.
 */
package com.esri.aims.sdk.cs.geod;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class VirtualGeodeticRowIterator
	implements Iterator
	{

		public void remove()
			{
			}

		public Object next()
			{
				Object o = _iterator.next();
				if (o == null)
					throw new NoSuchElementException();
				if ((o instanceof GeodeticRow))
					{
						GeodeticRow row = (GeodeticRow)o;
						row.setTable(_vtable);
						int referenceDatum = Integer.parseInt(row.getColumn(3));
						// Scans down for the highest range whose minimum is at most the code. With
						// spec "100:500:200", 300 becomes 400 and 600 becomes 800. Codes below 0
						// fall back to range 0, and a code of 0 is never shifted.
						int i = _minRange.length - 1;
						do
						{
							if (i >= 0 && referenceDatum < _minRange[i])
								i--;
							else
								break;
						} while (true);
						if (i == -1)
							i = 0;
						if (referenceDatum != 0)
							referenceDatum += _iAdd[i];
						row.setColumn(3, Integer.toString(referenceDatum));
						row.setColumn(4, _vtable.defaultReferenceDatum());
					}
				return o;
			}

		public boolean hasNext()
			{
				return _iterator.hasNext();
			}

		public VirtualGeodeticRowIterator(CoordinateSystemSetTable vt, Iterator it, String sAdd)
			{
				_vtable = vt;
				_iterator = it;
				_sAddTo = sAdd;
				// The spec alternates offsets and range minimums, separated by ':'
				int nSegments = 0;
				for (int iTmp = 0; iTmp < _sAddTo.length(); iTmp++)
				switch (_sAddTo.charAt(iTmp)) 
					{
						default:
							break;
						case 58: // ':'
							nSegments++;
							break;
					}
				// The spec needs an even count of ':' separators: four separators give three
				// offsets and two extra minimums, with _minRange[0] fixed at 0.
				nSegments = 1 + nSegments / 2;
				_minRange = new int[nSegments];
				_iAdd = new int[nSegments];
				_minRange[0] = 0;
				int nSeparators = 0;
				int startSubStr = 0;
				int nMinIndex = 1;
				int nAddIndex = 0;
				int nEndSubStr = _sAddTo.length();
				for (int iTmp = 0; iTmp < _sAddTo.length(); iTmp++) {
					switch (_sAddTo.charAt(iTmp)) 
					{
						default:
							break;

						case 58: // ':'
							nSeparators++;
							if (nSeparators % 2 == 1)
								_iAdd[nAddIndex++] = Integer.parseInt(sAdd.substring(startSubStr, iTmp));
							else
								_minRange[nMinIndex++] = Integer.parseInt(sAdd.substring(startSubStr, iTmp));
							startSubStr = iTmp + 1;
							break;
					}
				}

				_iAdd[nAddIndex] = Integer.parseInt(sAdd.substring(startSubStr, nEndSubStr));
			}

		protected CoordinateSystemSetTable _vtable;
		protected Iterator _iterator;
		protected int _minRange[];
		protected int _iAdd[];
		protected String _sAddTo;
	}
