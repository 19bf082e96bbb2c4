/*
 * Describes a geographic coordinate system as an angular unit, a datum and a prime meridian. It is
 * built either from a database row, by looking each part up by name, or from parts the caller
 * supplies. The conversion methods only shift longitude (x) by the prime meridian's longitude and
 * then pass it through angle180. They do this only when the offset flag is set and leave y and z
 * unchanged. getPECoordSysString assembles a GEOGCS text from the system, datum, ellipsoid and
 * meridian strings.
 */
package com.esri.aims.sdk.cs.geod;

/**
 * Describes a geographic coordinate system that has a datum and a prime
 * meridian
 * 
 */
public class GeographicCoordinateSystem extends BaseNamedGeodeticObject
		implements CoordinateSystem {

	/**
	 * Parsed from row column 3+offset; none of the shown methods read it.
	 */
	private int code;
	/**
	 * Set by the constructors, and lets the conversions skip the shift entirely when it is false.
	 */
	private boolean hasPrimeMeridianOffset;
	private double primeMeridianLongitude;
	private PrimeMeridian primeMeridian;
	private Datum datum;
	private Unit unit;

	/**
	 * A predefined geographic coordinate system based on the WGS 84 datum and
	 * the decimal degree angular unit
	 */
	public static GeographicCoordinateSystem WGS84 = new GeographicCoordinateSystem(
			new AngularUnit("Decimal Degrees", " deg.",
					3, Math.PI / 180.0),
			Datum.WGS84, PrimeMeridian.GREENWICH);

	/**
	 * A predefined geographic coordinate system based on the WGS 84 datum and
	 * the radian angular unit
	 */
	public static GeographicCoordinateSystem WGS84_IN_RADIANS = new GeographicCoordinateSystem(
			new AngularUnit("Radians", " rads.", 5, 1.0),
			Datum.WGS84, PrimeMeridian.GREENWICH);

	public Horizon getHorizon() {
		return null;
	}

	public boolean hasDatumTransformation() {
		return false;
	}

	/**
	 * Produces GEOGCS["name",DATUM["datum",ellipsoid],meridian], with the ellipsoid and meridian
	 * parts supplied by their own getPEString methods.
	 */
	public String getPECoordSysString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("GEOGCS[\"");
		buffer.append(getName());
		buffer.append("\",DATUM[\"");
		buffer.append(datum.getName());
		buffer.append("\",");
		buffer.append(datum.getEllipsoid().getPEString());
		buffer.append("],");
		buffer.append(primeMeridian.getPEString());
		buffer.append("]");
		return buffer.toString();
	}

	public String getPEDatumString() {
		return "";
	}

	public void fromWGS84Geographic(Point3D point) throws CalculationException {
		// Example, before wrapping: with a meridian longitude of 2.5 and x of 10, this gives 7.5,
		// and toWGS84Geographic turns 7.5 back into 10.
		if (hasPrimeMeridianOffset)
			point.x = Utilities.angle180(point.x - primeMeridianLongitude);
	}

	public void toWGS84Geographic(Point3D point) throws CalculationException {
		if (hasPrimeMeridianOffset) {
			point.x = Utilities.angle180(point.x + primeMeridianLongitude);
		}
	}

	public void fromGeographic(Point3D point) throws CalculationException {
		if (hasPrimeMeridianOffset) {
			point.x = Utilities.angle180(point.x - primeMeridianLongitude);
		}
	}

	public void toGeographic(Point3D point) throws CalculationException {
		if (hasPrimeMeridianOffset) {
			point.x = Utilities.angle180(point.x + primeMeridianLongitude);
		}
	}

	public PrimeMeridian getPrimeMeridian() {
		return primeMeridian;
	}

	public Ellipsoid getEllipsoid() {
		return datum.getEllipsoid();
	}

	public Datum getDatum() {
		return datum;
	}

	public Unit getUnit() {
		return unit;
	}

	public GeodeticObject createObject(GeodeticRow row, int offset)
			throws InvalidRowDataException {
		return new GeographicCoordinateSystem(row, offset);
	}

	/**
	 * Columns 3, 4 and 5 past the offset hold the code, the ellipsoid name and the angular unit
	 * name.
	 */
	public GeographicCoordinateSystem(GeodeticRow row, int offset)
			throws InvalidRowDataException {
		super(row, offset);
		try {
			code = Integer.parseInt(row.getColumn(3 + offset));
			Ellipsoid ellipsoid = (Ellipsoid) GeodeticDatabase.getDatabase()
					.getEllipsoidTable().getObject(row.getColumn(4 + offset));
			// The datum takes the system's own name.
			datum = new Datum(_name, ellipsoid);
			this.unit = (Unit) GeodeticDatabase.getDatabase()
					.getAngularUnitTable().getObject(row.getColumn(5 + offset));

			// a prime meridian other than Greenwich follows an '@' in the name
			int index;
			// A name of the form "X@ROME" selects the meridian named "ROME". Any name without '@'
			// uses GREENWICH with no offset, so the flag here depends on the name, not on the
			// meridian's value.
			if ((index = _name.indexOf('@')) == -1) {
				this.primeMeridian = (PrimeMeridian) GeodeticDatabase
						.getDatabase().getPrimeMeridianTable().getObject(
								"GREENWICH");
				primeMeridianLongitude = 0.0;
				hasPrimeMeridianOffset = false;
			} else {
				this.primeMeridian = (PrimeMeridian) GeodeticDatabase
						.getDatabase().getPrimeMeridianTable().getObject(
								_name.substring(index + 1));
				primeMeridianLongitude = primeMeridian.getPrimeMeridian();
				hasPrimeMeridianOffset = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new InvalidRowDataException(row);
		}
	}

	public GeographicCoordinateSystem(Unit unit, Datum datum,
			PrimeMeridian meridian) {
		// The system's name and descriptions are copied from the datum.
		_name = new String(datum.getName());

		_description = new String(datum.getDescription());
		_longDescription = new String(datum.getLongDescription());

		this.unit = unit;
		this.datum = datum;
		this.primeMeridian = meridian;
		primeMeridianLongitude = primeMeridian.getPrimeMeridian();

		// Here the flag follows the meridian's value, so a meridian at zero longitude produces no
		// shift.
		if (Utilities.angleIsZero(primeMeridianLongitude)) {
			hasPrimeMeridianOffset = false;
		} else {
			hasPrimeMeridianOffset = true;
		}
	}

	// for delayed initialization
	GeographicCoordinateSystem() {
	}
}
