/*
 * Reports an unusable geodetic row with a message taken from the resource bundle, and prints each
 * given column to standard output as it is built.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
Thrown when a geodetic row does not contain valid data.

*/

public class InvalidRowDataException extends Exception
{
	public InvalidRowDataException (String[]x)
	{
		super (Resource.formatMessage0("InvalidRowDataException2"));

		if (true)
		{
			for (int i = 0; i < x.length; i++)
				System.out.println(Resource.formatMessage1("Column", x[i]));
		}
	}

	public InvalidRowDataException(GeodeticRow row)
	{
		// The row's handle goes into the message text.
		super(Resource.formatMessage1("InvalidRowDataException", String.valueOf(row.getHandle())));
		if (true)
		{
			for (int i = 0; i < row.getLength(); i++)
				System.out.println(Resource.formatMessage1("Column", row.getColumn(i)));
			// Only this constructor also prints the stack trace.
			this.printStackTrace();
		}
	}
}
