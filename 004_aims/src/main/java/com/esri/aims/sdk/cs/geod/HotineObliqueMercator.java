package com.esri.aims.sdk.cs.geod;

/**
 * Projection between the Ellipsoid and a Cartesian 2D Surface
 * 
 */
public class HotineObliqueMercator extends GenericProjection {
	protected double _sinrectskew;
	protected double _cosrectskew;
	protected double _uc;
	protected double _sinazc;
	protected double _cosazc;
	protected double _sinpsi0;
	protected double _cospsi0;
	protected double _E;
	protected double _B;
	protected double _A;
	protected double _lon0;
	protected double _psi0;
	protected double _rectskew;
	protected double _azc;
	protected double _k0;
	protected double _y0;
	protected double _x0;
	protected double _lat0;
	protected double _lonc;

	/**
	 * The conversion algorithm from geographic coordinates to projected
	 * coordinates
	 * 
	 * @param gp
	 *            Location for geographic coordinates and results for projected
	 */
	public void fromGeographic(Point3D gp) throws CalculationException {
		// Geographic to Hotine Oblique Mercator
		double dlon = Utilities.angle180(gp.x - _lon0);
		double q = calcT(gp.y);

		double u = 0;
		double v = 0;
		// Only a latitude at the north pole takes this branch; elsewhere the general formula would
		// hit infinite values.
		if (Math.abs(gp.y - 1.5707963267948966) < 1.e-13) {
			u = (_A / _B)
					* Math.log(Math.tan(0.7853981633974483 - Utilities.signum(gp.y)
							* (_psi0 / 2.0)));
			v = _A * gp.y / _B;
		} else {
			double sv = _E / Math.pow(q, _B);
			double s = (sv - 1.0 / sv) / 2.0;
			double svplus = (sv + 1.0 / sv) / 2.0;
			double vp = Math.sin(_B * dlon);
			double up = (-vp * _cospsi0 + s * _sinpsi0) / svplus;

			// When up reaches plus or minus one the logarithm is infinite, so u is set to a huge
			// sentinel.
			if (Math.abs(Math.abs(up) - 1.0) < 1.e-13)
				u = 1E30;
			else {
				u = _A * Math.log((1.0 - up) / (1.0 + up)) / (2.0 * _B);
			}

			double c = Math.cos(_B * dlon);
			// With the cosine near zero the arctangent argument blows up, so a linear form in dlon
			// is used.
			if (Math.abs(c) < 1.e-13)
				v = _A * _B * dlon;
			else
				v = _A * Math.atan((s * _cospsi0 + vp * _sinpsi0) / c) / _B;
		}

		// The rotation by the rectified skew turns the (u, v) axes into easting and northing
		// before the false origin is added.
		gp.x = u * _cosrectskew + v * _sinrectskew + _x0;
		gp.y = v * _cosrectskew - u * _sinrectskew + _y0;
	}

	/**
	 * The conversion algorithm from projected coordinates to geographic
	 * coordinates
	 * 
	 * @param pp
	 *            Location for projected coordinates and result for geographic
	 */
	public void toGeographic(Point3D pp) throws CalculationException {
		double x = pp.x - _x0;
		double y = pp.y - _y0;

		double U = x * _cosrectskew - y * _sinrectskew;
		// getUc returns zero here, so V stays unshifted unless a subclass overrides it.
		double V = y * _cosrectskew + x * _sinrectskew + getUc();
		double exp = Math.exp(-_B * U / _A);
		double s = (exp - 1.0 / exp) / 2.0;
		double svplus = (exp + 1.0 / exp) / 2.0;
		double c = Math.sin(_B * V / _A);
		double us = (c * _cospsi0 + s * _sinpsi0) / svplus;
		// A value of one in magnitude is a pole: latitude is set to plus or minus 90 degrees and
		// the longitude to the origin.
		if (Math.abs(Math.abs(us) - 1.0) < 1.e-13) {
			pp.y = Utilities.signum(us) * 1.5707963267948966;
			pp.x = _lon0;
		} else {
			double ts = Math.pow(_E / Math.sqrt((1.0 + us) / (1.0 - us)), 1.0
					/ _B);
			double halfe = _ellipsoid.eccentricity() / 2.0;
			// The first guess uses the incoming projected y as a latitude; the loop below refines
			// it.
			double con = _ellipsoid.eccentricity() * Math.sin(pp.y);
			double newlat = 1.5707963267948966 - 2.0
					* Math.atan(ts * Math.pow((1.0 - con) / (1.0 + con),halfe));
			double ab = _B / _A;

			// iterate the latitude until it converges
			double lat = newlat;
			// Fixed-point iteration repeats until successive latitudes differ by no more than
			// 1e-12 radians; there is no iteration cap.
			do {
				lat = newlat;
				con = _ellipsoid.eccentricity() * Math.sin(lat);
				newlat = 1.5707963267948966 - 2.0
						* Math.atan(ts * Math.pow((1.0 - con) / (1.0 + con),
								halfe));
			} while (Math.abs(lat - newlat) > 1.0E-12);

			pp.x = _lon0 - Math.atan((s * _cospsi0 - c * _sinpsi0) / Math.cos(V * ab)) / _B;
			pp.y = newlat;
		}
	}

	protected double getUc() {
		return 0.0;
	}

	/**
	 * Initializes pre-computed values that are used during the conversion
	 * process
	 */
	public void init() throws ValidationException {
		// Without an ellipsoid nothing is computed, so a half-built instance leaves every derived
		// constant at zero.
		if (_ellipsoid == null)
			return;

		makeHorizon(_lonc - 1.0471975511965976, _lonc + 1.0471975511965976, -0.5235987755982989,
				1.5707963267948966);

		double cos_lat0 = Math.cos(_lat0);
		double cos2 = cos_lat0 * cos_lat0;
		double cos4 = cos2 * cos2;
		double ec2 = _ellipsoid.eccentricitySquared();
		_B = Math.sqrt(1.0 + (ec2 * cos4) / (1.0 - ec2));

		double es = _ellipsoid.eccentricity() * Math.sin(_lat0);
		double es2 = es * es;
		_A = _ellipsoid.semiMajor() * _B * _k0 * Math.sqrt(1.0 - ec2)
				/ (1.0 - es2);

		double tt = calcT(_lat0);
		double D = _B * Math.sqrt(1.0 - ec2)
				/ (cos_lat0 * Math.sqrt(1.0 - es2));

		// D below one would make the square root of D squared minus one negative, so D is clamped
		// to one.
		if ((D * D) < 1.0)
			D = 1.0;

		double f = D + Utilities.signum(_lat0) * Math.sqrt(D * D - 1.0);
		_E = f * Math.pow(tt, _B);
		double h = (f - 1.0 / f) / 2.0;

		_psi0 = Math.asin(Math.sin(_azc) / D);

		_lon0 = _lonc - Math.asin(h * Math.tan(_psi0)) / _B;

		_cospsi0 = Math.cos(_psi0);
		_sinpsi0 = Math.sin(_psi0);
		_cosazc = Math.cos(_azc);
		_sinazc = Math.sin(_azc);
		_cosrectskew = Math.cos(_rectskew);
		_sinrectskew = Math.sin(_rectskew);

		// For a center latitude at a pole, uc is derived from the longitude difference instead of
		// the arctangent form.
		if (Utilities.angleIsZero(Math.abs(_lat0) - 1.5707963267948966)) {
			_uc = _A * (_lonc - _lon0);
		} else {
			_uc = _A / _B
					* Math.atan(Math.sqrt(D * D - 1.0) / _cosazc)
					* Utilities.signum(_lat0);
		}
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
		return new HotineObliqueMercator(getSchema(), row, offset);
	}

	/**
	 * Clones this method instance
	 * 
	 * @return Clone of this method instance
	 */
	public Object clone() {
		HotineObliqueMercator projection = (HotineObliqueMercator) super
				.clone();
		// The clone copies these parameters; the rectified skew relies on the base clone before
		// init recomputes the derived constants.
		projection._lonc = _lonc;
		projection._azc = _azc;
		projection._k0 = _k0;
		projection._lat0 = _lat0;
		projection._x0 = _x0;
		projection._y0 = _y0;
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
		return new HotineObliqueMercator(datum, prime, params, offset,
				getSchema());
	}

	protected void assignValues() {
		super.assignValues();
		setValue(2, _lonc);
		setValue(3, _lat0);
		setValue(4, _azc);
		setValue(5, _rectskew);
		setValue(6, _k0);
		setValue(7, _x0);
		setValue(8, _y0);
	}

	/**
	 * Slots 2 to 8 hold center longitude, latitude, azimuth, rectified skew, scale, false easting
	 * and false northing, matching assignValues.
	 */
	private void loadValues() {
		_lonc = getValue(2);
		_lat0 = getValue(3);
		_azc = getValue(4);
		_rectskew = getValue(5);
		_k0 = getValue(6);
		_x0 = getValue(7);
		_y0 = getValue(8);
	}

	public HotineObliqueMercator(Unit datum, Unit prime, String params[],
			int offset, ProjectionSchema schema) throws InvalidDataException {
		super(datum, prime, params, offset, schema);
		loadValues();
	}

	public HotineObliqueMercator(ProjectionSchema schema, GeodeticRow row,
			int offset) throws InvalidRowDataException {
		super(schema, row, offset);
		loadValues();
	}

	public HotineObliqueMercator(Ellipsoid ellipsoid, double lonc, double lat0,
			double azc, double rectskew, double k0, double x0, double y0)
			throws ValidationException {
		_ellipsoid = ellipsoid;
		_lat0 = lat0;
		_azc = azc;
		_rectskew = rectskew;
		_k0 = k0;
		_lonc = lonc;
		_y0 = y0;
		_x0 = x0;
		init();
	}

	// for Delayed initialization
	HotineObliqueMercator() {
	}
}
