package com.esri.aims.sdk.cs.geod;

/**
 * A 3 parameter linear shift
 * 
 */
public class GeographicOffset extends BaseDatumTransformation {
	private double zOffset;
	private double xOffset;
	private double yOffset;

	/**
	 * Returns the PE definition for this coordinate system
	 * 
	 * @return PE definition for this coordinate system
	 */
	public String getPEString() {
		return "";
	}

	/**
	 * Factory to create an object from a given row
	 * 
	 * @param row
	 *            Table row to read
	 * @param offset
	 *            Offset into table for objects of this type
	 */
	public GeodeticObject createObject(GeodeticRow row, int offset)
			throws InvalidRowDataException {
		return new GeographicOffset(row, offset);
	}

	/**
	 * Clones this method instance
	 * 
	 * @return Clone of this method instance
	 */
	public Object clone() {
		GeographicOffset transformation = (GeographicOffset) super.clone();
		transformation.xOffset = xOffset;
		transformation.yOffset = yOffset;
		transformation.zOffset = zOffset;
		return transformation;
	}

	/**
	 * Converts a point in the WGS_84 reference frame to the old datum
	 * 
	 * @param point
	 *            Point in the WGS_84 reference frame
	 */

	public void inverse(Point3D point) throws CalculationException {
		// The inverse subtracts exactly what forward adds, so the two round-trip.
		point.x -= xOffset;
		point.y -= yOffset;
		point.z -= zOffset;
	}

	/**
	 * Converts a point in the old datum to WGS_84 reference frame
	 * 
	 * @param point
	 *            Point in the old datum reference frame
	 */
	public void forward(Point3D point) throws CalculationException {
		point.x += xOffset;
		point.y += yOffset;
		point.z += zOffset;
	}

	public GeographicOffset(GeodeticRow row, int offset)
			throws InvalidRowDataException {
		// At least three columns after the offset are needed for the x, y and z shifts.
		if (row.getLength() <= 2 + offset)
			throw new InvalidRowDataException(row);

		try {
			// x and y are given in arc seconds
			xOffset = Double.parseDouble(row.getColumn(0 + offset))
					* 4.84813681109536e-06;
			yOffset = Double.parseDouble(row.getColumn(1 + offset))
					* 4.84813681109536e-06;
			// Only x and y are scaled; z is stored as given.
			zOffset = Double.parseDouble(row.getColumn(2 + offset));
		} catch (Exception e) {
			throw new InvalidRowDataException(row);
		}
	}

	GeographicOffset() {
	}
}
