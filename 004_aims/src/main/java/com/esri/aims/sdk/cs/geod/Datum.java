/*
 * A named datum pairing a name with an ellipsoid; the name also fills both descriptions.
 */
package com.esri.aims.sdk.cs.geod;

/**
 * A geodetic datum: a named ellipsoid.
 */
public class Datum extends BaseNamedGeodeticObject {
	/** The WGS 84 datum. */
	public static final Datum WGS84 = new Datum("WGS84", Ellipsoid.WGS84);

	private Ellipsoid ellipsoid;

	public Datum(String name, Ellipsoid ellipsoid) {
		_name = name;
		_description = name;
		_longDescription = name;
		this.ellipsoid = ellipsoid;
	}

	public Ellipsoid getEllipsoid() {
		return ellipsoid;
	}

	public GeodeticObject createObject(GeodeticRow row, int offset)
			throws InvalidRowDataException {
		// A datum cannot be built from a row: this always throws, so datums come only from the
		// constructor.
		throw new InvalidRowDataException(row);
	}
}
