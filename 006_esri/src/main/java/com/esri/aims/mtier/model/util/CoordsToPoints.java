/*
 * Turns a delimited coordinate string into a Points collection by splitting it into tuples and
 * using the first two coordinates of each tuple as x and y.
 */
package com.esri.aims.mtier.model.util;

import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class transforms a delimited string of coordinates into
 * a Points object containing Point objects. The input parameters
 * are self-explanatory.
 */
public class CoordsToPoints
{
	public Points convertCoords(String coords, String tupleDelimiter, String coordDelimiter)
	{
		Points newPoints = new Points();
		Vector tupleVector = new Vector();

		// A null delimiter falls back to its default, so "1 2;3 4" with both delimiters null gives
		// points (1,2) and (3,4).
		if (tupleDelimiter == null)
		{
			tupleDelimiter = ";";
		}
		if (coordDelimiter == null)
		{
			coordDelimiter = " ";
		}

		StringTokenizer toker = new StringTokenizer(coords, tupleDelimiter);

		for (int i=0, count=toker.countTokens(); i < count; i++)
			tupleVector.add(toker.nextToken());

		for (int j=0; j < tupleVector.size(); j++)
		{
			toker = new StringTokenizer( tupleVector.get(j).toString(), coordDelimiter);

			Point pt = new Point();

			// Text that cannot be parsed becomes 0.0 through stringToDouble. A tuple with fewer
			// than two coordinates makes nextToken throw, and extra coordinates are ignored.
			pt.setX(DoubleConversion.stringToDouble(toker.nextToken()));
			pt.setY(DoubleConversion.stringToDouble(toker.nextToken()));

			newPoints.addPointObject(pt);

			pt = null;
		}

		return newPoints;
	}
}
