package com.esri.aims.sdk.cs.geod;

/**
 * A "Double Stereographic" projection.
 * 
 */
public class DoubleStereographic extends GenericProjection {
	/** 
	* Test method.
	*/
	public static void main(String[] args) {
		try {
			DoubleStereographic ctran = new DoubleStereographic(
				Ellipsoid.WGS84, Utilities.decimalDegreesToRadians(-90.0),
				Utilities.decimalDegreesToRadians(-20.0), 1.0, 0.0, 0.0);
			Point3D p = new Point3D(Utilities.decimalDegreesToRadians(-90.0),
				Utilities.decimalDegreesToRadians(-10.0), 0.0);
			ctran.fromGeographic(p);
			System.out.println(p.x +","+p.y);
			ctran.toGeographic(p);
			System.out.println(
				Utilities.radiansToDecimalDegrees(p.x) + ", " +
				Utilities.radiansToDecimalDegrees(p.y));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Convert from geographic coordinates to plane coordinates. On an ellipsoid the
	 * point is first moved to the conformal sphere, then projected with the
	 * stereographic projection.
	 * 
	 * @param pt a point with geographic coordinates (in radians);
	 *        will be overwritten with XY values on return.
	 */
	public void fromGeographic(Point3D pt) throws CalculationException {
		// Spheres skip the conformal step entirely, so fromGeographic and toGeographic must both
		// test isSphere the same way or round trips break.
		if (!_ellipsoid.isSphere()) {

			// Convert from a conventional ellipsoid to a "conformal" sphere
			// using geographic latitude and longitude...

			double phi = pt.y;
			double lam = pt.x;

			// At a pole tan(pi/4 + phi/2) is infinite, so the conformal latitude is set to pi/2
			// directly; note this also maps the south pole to +pi/2.
			if (Utilities.angleIsHalfPi(phi)) {
				pt.y = Math.PI / 2.0;
			} else {
				double es = Math.sin(phi);

				// Evaluate conformal latitude and convert to spherical XY

				double ee = _ellipsoid.eccentricity();
				double ess = es * ee;

				// Conformal latitude: chi = 2*atan(K * (tan(pi/4+phi/2) *
				// ((1-e*sin)/(1+e*sin))^(e/2))^n) - pi/2, with K and n taken from init; init must
				// run first.
				pt.y = 2.0 * Math.atan(conformalScale *
						Math.pow(Math.tan((Math.PI / 4.0) + (phi / 2.0)) *
						Math.pow((1.0 - ess) / (1.0 + ess), ee / 2.0), exponent))
                                        - (Math.PI / 2.0);
			}
			// Longitude on the conformal sphere is scaled by the same exponent n, and toGeographic
			// divides it back out.
			pt.x = exponent * lam;
		}

		// The inner Stereographic works on the conformal sphere built in init, so it applies scale
		// and false origin itself.
		projection.fromGeographic(pt);

	}

	/**
	 * Convert from plane coordinates to geographic coordinates (lat, lon)
	 * <p>
	 * Basically, just the reverse of fromGeographic
	 * 
	 * @param pt a point with XY values in meters;
	 *        will be overwritten with geographic coordinates on return.
	 */
	public void toGeographic(Point3D pt) throws CalculationException {

		// Order matters here: the inner projection is undone first, which yields conformal
		// lat/lon, and only then is the ellipsoid step reversed.
		projection.toGeographic(pt);

		if (!_ellipsoid.isSphere()) {
			double phi = pt.y;
			double lam = pt.x / exponent;
			double newPhi = phi;

			if (!Utilities.angleIsHalfPi(phi)) {

				// Convert from spherical to ellipsoidal XY using Newton's method

				int ok = 1;
				int i = 1;
				double dphi = phi;
				double es;
				double ee = _ellipsoid.eccentricity();
				double eec = _ellipsoid.eccentricitySquared();

				// Newton iteration on the forward conformal formula; it stops when the step is
				// zero by angleIsZero or after about 30 steps, without reporting non-convergence.
				while (ok != 0) {
					double delta;
					// Near a pole the derivative terms blow up, so latitude is clamped to +-pi/2
					// with the sign of the last estimate and the loop ends.
					if (Utilities.angleIsHalfPi(Math.abs(dphi))) {
						newPhi = Utilities.signum(newPhi) * (Math.PI / 2.0);
						delta = 0.0;
					} else {
						es = Math.sin(dphi);

						double con = Math.cos(dphi);
						double conTan = Math.tan((Math.PI / 4.0) + (dphi / 2.0));
						double conNum = 1.0 - ee * es;
						double conDen = 1.0 + ee * es;
						double esTmp = Math.pow(conNum / conDen, ee / 2.0);
						conDen = Math.cos((Math.PI / 4.0) + (dphi / 2.0));

						// newPhi = dphi - f(dphi)/f'(dphi), where f is the forward conformal
						// expression minus tan(pi/4 + chi/2) of the target conformal latitude.
						newPhi = dphi -
                                                         (conformalScale *
                                                          Math.pow(conTan * esTmp, exponent) -
                                                          Math.tan((Math.PI / 4.0) + (phi / 2.0))) /
							((exponent * conformalScale) *
							 Math.pow(conTan * esTmp,
                                                                  exponent - 1.0) *
							 (esTmp * (0.50 / (conDen * conDen) -
								   (conTan *
                                                                    (eec * con) /
									   (1.0 - eec * es * es)))));
						delta = newPhi - dphi;
					}

					if (!Utilities.angleIsZero(delta) && i <= 30) {
						dphi = newPhi;
						i++;
						continue;
					}
					ok = 0;
				}
			} else {
				// Conformal pole maps back to +pi/2 regardless of sign, matching the forward
				// branch.
				newPhi = Math.PI / 2;
			}
			pt.x = lam;
			pt.y = newPhi;
		}
	}

	/**
	 * Initialize the instance. This method must be called prior to using
	 * the projection - it both performs the calculations and validates the
	 * member data.
	 * 
	 * @exception com.esri.aims.sdk.cs.geod.ValidationException indicates
	 *            that some part of the initialization was invalid.
	 */
	public void init() throws ValidationException {

		if (_ellipsoid.isSphere()) {
			projection = new Stereographic(_ellipsoid,centralMeridian,latitudeOfOrigin,
				scale,falseEasting,falseNorthing);
			projection.init();
		} else {
			
			// If original ellipsoid is an ellipsoid, need to solve for parameters
			// Ellipsoid is first converted to equivalent Double Stereographic Conformal Sphere,
			// then used as starting point for regular Stereographic projection.

			double es = _ellipsoid.eccentricity();
			double eec = _ellipsoid.eccentricitySquared();
			double chiTmp;
			double chi;
			double sphereMeridian;

			// With a polar origin n is 1 and cos(lat0) is 0, so the general formulas are bypassed.
			if (Utilities.angleIsHalfPi(Math.abs(latitudeOfOrigin))) {
				chiTmp = Utilities.signum(latitudeOfOrigin);
				exponent = 1.0;
				conformalScale = Math.pow((1 + es) / (1.0 - es), es / 2);
				chi = Utilities.signum(latitudeOfOrigin) * (Math.PI / 2.0);
				sphereMeridian = centralMeridian;
			} else {
				double es_s = Math.cos(latitudeOfOrigin);
				chiTmp = Math.sin(latitudeOfOrigin);

				// n = sqrt(1 + e^2 cos^4(lat0) / (1 - e^2)); for a sphere this would be 1.
				exponent = Math.sqrt(1.0 + eec *
						es_s * es_s * es_s * es_s / (1.0 - eec));
				chi = Math.asin(chiTmp / exponent);
				sphereMeridian = exponent * centralMeridian;
				// K is chosen so the conformal latitude of lat0 equals chi, so the origin maps
				// onto itself.
				conformalScale = Math.tan((Math.PI / 4.0) + (chi / 2.0)) *
					Math.pow(Math.tan((Math.PI / 4.0) + (latitudeOfOrigin / 2.0)) *
						 Math.pow((1.0 - es * chiTmp) / (1.0 + es * chiTmp),
							  es / 2.0), -exponent);
			}
			
			// Radius of equivalent sphere

			double a = _ellipsoid.semiMajor();
			// Sphere radius is the geometric mean of the meridian radius M and the normal radius N
			// at lat0.
			double con = 1.0 - eec * chiTmp * chiTmp;
			double rc = Math.sqrt((a * (1.0 - eec)) /
						   Math.pow(con, 1.5) *
				(a / Math.sqrt(con)));
			// Zero eccentricity makes the inner Stereographic take its spherical path.
			Ellipsoid inEllipsoid = new Ellipsoid(rc, 0.0);

			projection = new Stereographic(inEllipsoid,sphereMeridian,chi,
				scale,falseEasting,falseNorthing);
			projection.init();
		}
		double lon0 = this.centralMeridian;
		double minLat = -Math.PI/2;
		double maxLat = Math.PI/2;

		// The horizon always spans the full latitude range around the original, not the scaled,
		// meridian.
		makeHorizon(lon0, minLat, maxLat);

	}

	/**
	 * Constructor for unmapped GeoObjects.
	 * 
	 * @param ellipsoid The ellipsoid defining the geoid.
	 * @param lon0 The reference meridian
	 * @param lat0 The reference parallel.
	 * @param scale The scale factor at latitude of origin
	 * @param falseEasting In map units
	 * @param falseNorthing In map units
	 * @exception com.esri.aims.sdk.cs.geod.ValidationException indicates
	 *            that some part of the initialization was invalid.
	 */
	public DoubleStereographic(Ellipsoid ellipsoid, double lon0, double lat0,
		double scale, double falseEasting, double falseNorthing) throws ValidationException {

		_ellipsoid = ellipsoid;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		this.centralMeridian = lon0;
		this.latitudeOfOrigin = lat0;
		this.scale = scale;
		init();
	}

	/**
	 * Create a GeodeticObject of the same class as this instance,
	 * using the supplied schema
	 */
	public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {

		return new DoubleStereographic(getSchema(), row, index);

	}

	/**
	 * Clone method. Clones all member data and re-initializes the object to allow
	 * calling code to avoid the initialization overhead.
	 * @return a clone of this
	 */
	public Object clone() {
		// Inherited state is copied by super.clone; init is rerun so the inner projection is
		// rebuilt for the clone, and a validation failure is ignored.
		DoubleStereographic copy = (DoubleStereographic)super.clone();
			
		copy.centralMeridian = centralMeridian;
		copy.latitudeOfOrigin = latitudeOfOrigin;
		copy.falseNorthing = falseNorthing;
		copy.falseEasting = falseEasting;
		copy.scale = scale;
			
		try {
			copy.init();
		} catch (ValidationException e) {
		}

		return copy;
	}

	/**
	 * Create a GeodeticObject of the same class as this instance.
	 */
	public GeodeticObject createObject(Unit unit, Unit linear, String projParms[], 
                                              int fileVersion) throws InvalidDataException {

		return new DoubleStereographic(unit, linear, projParms, fileVersion, getSchema());

	}

	/*** overridden from GeodeticObject ***/

	public DoubleStereographic(Unit unit, Unit linear, String projParms[], int fileVersion, 
                                   ProjectionSchema schema) throws InvalidDataException {

		super(unit, linear, projParms, fileVersion, schema);

		loadValues();
	}

	protected void assignValues() {
		super.assignValues();
		// Slots 2 to 6 must stay in the same order as loadValues.
		setValue(2, centralMeridian);
		setValue(3, latitudeOfOrigin);
		setValue(4, scale);
		setValue(5, falseEasting);
		setValue(6, falseNorthing);
	}

	private void loadValues() {
		// Only raw parameters are loaded; init is not called here.
		centralMeridian = getValue(2);
		latitudeOfOrigin = getValue(3);
		scale = getValue(4);
		falseEasting = getValue(5);
		falseNorthing = getValue(6);
	}

	/*** end overridden from geodeticObject ***/

	public DoubleStereographic(ProjectionSchema fileType, GeodeticRow row, int fileVersion) throws InvalidRowDataException {

		super(fileType, row, fileVersion);

		loadValues();
	}
	
	DoubleStereographic() {
		super();
	}

	private Stereographic projection;
	private double conformalScale,exponent,latitudeOfOrigin;
	private double falseNorthing,falseEasting,centralMeridian,scale;
}
