/*
 * Describes one projection parameter read from a geodetic row. Construction throws
 * InvalidRowDataException unless the row has at least four columns and column 3 is non-null.
 */
package com.esri.aims.sdk.cs.geod;

public class ParameterSchema extends BaseNamedGeodeticObject {
	
	public GeodeticObject createObject(GeodeticRow row, int startIndex) throws InvalidRowDataException {
		return new ParameterSchema(row);
	}

	public ParameterSchema(GeodeticRow row) throws InvalidRowDataException {
		super(row, 0);
		if (row.getLength() <= 3) {
			throw new InvalidRowDataException(row);
		}
		if (row.getColumn(3) == null) {
			throw new InvalidRowDataException(row);
		}
	}
	
	ParameterSchema() {}
}
