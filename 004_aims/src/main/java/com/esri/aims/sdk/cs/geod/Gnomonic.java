package com.esri.aims.sdk.cs.geod;

/**
 * Gnomonic Projection between the Ellipsoid and a Cartesian 2D Surface
 * 
 */
public class Gnomonic extends GenericProjection {
	private double sinCenterLat;
	private double cosCenterLat;
	private double centerLongitude;
	private double centerLatitude;
	private double falseNorthing;
	private double falseEasting;

	/**
	 * The conversion algorithm from geographic coordinates to projected
	 * coordinates
	 * 
	 * @param point
	 *            Location for geographic coordinates and results for projected
	 */
	public void fromGeographic(Point3D point) throws CalculationException {
		double delta_lon = point.x - centerLongitude;

		double sin_phi = Math.sin(point.y);
		double cos_phi = Math.cos(point.y);
		double coslam = Math.cos(delta_lon);

		double denom = sinCenterLat * sin_phi + cosCenterLat * cos_phi * coslam;
		// A denominator near zero or negative means the point is 90 degrees or more from the
		// center, so it is pushed to a huge sentinel instead of dividing by zero.
		if (denom < 1E-12) {
			point.x = falseEasting + 1E30;
			point.y = falseNorthing + 1E30;
		} else {
			denom = 1.0 / denom;
			point.x = falseEasting + _ellipsoid.getRadius() * denom * cos_phi
					* Math.sin(delta_lon);
			point.y = falseNorthing
					+ _ellipsoid.getRadius()
					* denom
					* (cosCenterLat * sin_phi - sinCenterLat * cos_phi * coslam);
		}
	}

	/**
	 * The conversion algorithm from projected coordinates to geographic
	 * coordinates
	 * 
	 * @param point
	 *            Location for projected coordinates and result for geographic
	 */
	public void toGeographic(Point3D point) throws CalculationException {
		point.y -= falseNorthing;
		point.x -= falseEasting;
		double rho = Math.sqrt(point.x * point.x + point.y * point.y);

		// At the center rho is zero, and the later division by rho would fail, so the center
		// coordinates are returned directly.
		if (Math.abs(rho) < 1E-13) {
			point.y = centerLatitude;
			point.x = centerLongitude;
		} else {
			// c is the angular distance from the center, recovered from the projected radius over
			// the sphere radius.
			double c = Math.atan2(rho, _ellipsoid.getRadius());
			double cosc = Math.cos(c);
			double sinc = Math.sin(c);
			point.x = centerLongitude
					+ Math.atan2(point.x * sinc, rho * cosCenterLat * cosc
							- point.y * sinCenterLat * sinc);
			// Adding the center longitude can leave the range, so it is wrapped back.
			point.x = Utilities.angle180(point.x);
			point.y = Math.asin(cosc * sinCenterLat + point.y * sinc
					* cosCenterLat / rho);
		}
	}

	/**
	 * Initializes pre-computed values that are used during the conversion
	 * process
	 */
	public void init() throws ValidationException {
		// Sine and cosine of the center latitude are cached here; conversions are wrong until init
		// has run after the center is set.
		cosCenterLat = Math.cos(centerLatitude);
		sinCenterLat = Math.sin(centerLatitude);

		// The horizon spans 60 degrees of latitude and 72 degrees of longitude around the center,
		// staying clear of the 90-degree limit where points go to infinity.
		double maxlat = centerLatitude + 1.0471975511965976;
		double minlat = centerLatitude - 1.0471975511965976;
		makeHorizon(centerLongitude - 1.2566370614359172, centerLongitude
				+ 1.2566370614359172, minlat, maxlat);
	}

	public Gnomonic(Ellipsoid ellipsoid, double centerLongitude,
			double centerLatitude, double falseEasting, double falseNorthing)
			throws ValidationException {
		_ellipsoid = ellipsoid;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		this.centerLongitude = centerLongitude;
		this.centerLatitude = centerLatitude;
		init();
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
		return new Gnomonic(getSchema(), row, offset);
	}

	/**
	 * Clones this method instance
	 * 
	 * @return Clone of this method instance
	 */
	public Object clone() {
		Gnomonic projection = (Gnomonic) super.clone();
		projection.centerLongitude = centerLongitude;
		projection.centerLatitude = centerLatitude;
		projection.falseNorthing = falseNorthing;
		projection.falseEasting = falseEasting;
		// Only the raw parameters are copied; init recomputes the cached trigonometry. A
		// validation failure is ignored, leaving the clone as built.
		try {
			projection.init();
		} catch (ValidationException ve) {
		}
		return projection;
	}

	/**
	 * Factory to create an object from a given object
	 * 
	 * @param datum
	 *            First unit for this projection
	 * @param prime
	 *            Second unit for this projection
	 * @param params
	 *            Projection parameters
	 * @param offset
	 *            Offset into list for objects of this type
	 */
	public GeodeticObject createObject(Unit datum, Unit prime, String params[],
			int offset) throws InvalidDataException {
		return new Gnomonic(datum, prime, params, offset, getSchema());
	}

	protected void assignValues() {
		super.assignValues();
		setValue(2, centerLongitude);
		setValue(3, centerLatitude);
		setValue(4, falseEasting);
		setValue(5, falseNorthing);
	}

	/**
	 * Parameter slots 2 to 5 must stay in step with assignValues.
	 */
	private void loadValues() {
		centerLongitude = getValue(2);
		centerLatitude = getValue(3);
		falseEasting = getValue(4);
		falseNorthing = getValue(5);
	}

	public Gnomonic(Unit datum, Unit prime, String params[], int offset,
			ProjectionSchema schema) throws InvalidDataException {
		super(datum, prime, params, offset, schema);
		loadValues();
	}

	public Gnomonic(ProjectionSchema schema, GeodeticRow row, int offset)
			throws InvalidRowDataException {
		super(schema, row, offset);
		loadValues();
	}

	// for delayed initialization
	Gnomonic() {
	}
}
