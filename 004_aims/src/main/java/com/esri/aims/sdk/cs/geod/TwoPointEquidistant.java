/*
 * Projects longitude and latitude in radians onto a plane from each point's great-circle distances
 * to two fixed control points, and inverts that mapping. Every constructor stores the control
 * points and false offsets. init then caches the control latitudes' sines and cosines, the central
 * angle between the points and an azimuth, and fromGeographic and toGeographic both read these
 * cached values. The schema-driven constructors and clone carry the parameters through value slots
 * 2 to 7.
 */
package com.esri.aims.sdk.cs.geod;

public class TwoPointEquidistant extends GenericProjection {
	/**
	 * Great-circle angle between the control points, taken from acos in init so it lies in 0..π;
	 * it serves as the baseline length a in both directions.
	 */
	private double	centralAngle;
	private double	azimuth;
	private double	longitude1;
	private double	longitude2;
	private double	latitude1;
	private double	latitude2;
	private double	falseEasting;
	private double	falseNorthing;

	private double	sinLat1;
	private double	cosLat1;
	private double	sinLat2;
	private double	cosLat2;

	/**
	 * Sample run on an Ellipsoid built from 1.0 and 0: projects (-75°, -50°) against control
	 * points (-90°, -10°) and (0°, 10°), prints x and y, inverts in place and prints degrees;
	 * exceptions are discarded.
	 */
	public static void main(String a[]) {
		try {
			TwoPointEquidistant p = new TwoPointEquidistant(new Ellipsoid(1.0, 0), Utilities.decimalDegreesToRadians(-90), Utilities.decimalDegreesToRadians(-10),
			Utilities.decimalDegreesToRadians(0), Utilities.decimalDegreesToRadians(10), 0.0F, 0.0F);
			Point3D pt = new Point3D(Utilities.decimalDegreesToRadians(-75), Utilities.decimalDegreesToRadians(-50), 0);
			p.fromGeographic(pt);
			System.out.println("" + pt.x + "," + pt.y);
			p.toGeographic(pt);
			System.out.println("" + Utilities.radiansToDecimalDegrees(pt.x) + ", " + Utilities.radiansToDecimalDegrees(pt.y));
		} catch (Exception e) {}

	}

	public void fromGeographic(Point3D a_point)
	throws CalculationException {
		double longitude = a_point.x;
		double latitude = a_point.y;
		double sinPt = Math.sin(latitude);
		double cosPt = Math.cos(latitude);
		double range = 0.0D;
		double centrAngle = 0.0D;
		// Spherical law of cosines; the cosine is clamped to [-1, 1] because rounding can push it
		// just past 1, where acos would return NaN.
		double d1 = sinLat1 * sinPt + cosLat1 * cosPt * Math.cos(Utilities.longitude180(longitude - longitude1));
		range = Math.acos(d1 > 1 ? 1 : (d1 < -1 ? -1 : d1));
		double d2 = sinLat2 * sinPt + cosLat2 * cosPt * Math.cos(Utilities.longitude180(longitude - longitude2));
		centrAngle = Math.acos(d2 > 1 ? 1 : (d2 < -1 ? -1 : d2));
		double a = this.centralAngle;
		// avoid dividing by a zero central angle
		if (Utilities.angleIsZero(this.centralAngle)) {
			a = a >= 0 ? (Utilities.EPSILON_ANGLE) : (-Utilities.EPSILON_ANGLE);
		}
		// Only the sign of this triple product is used, to pick the side of the baseline for y; a
		// zero value counts as positive because signum returns 1 for 0.
		double areatwo = cosLat1 * cosLat2 * sinPt * Math.sin(Utilities.longitude180(longitude2 - longitude1))
		- cosLat1 * sinLat2 * cosPt * Math.sin(Utilities.longitude180(longitude - longitude1))
		+ sinLat1 * cosLat2 * cosPt * Math.sin(Utilities.longitude180(longitude - longitude2));
		double r = _ellipsoid.getRadius();
		// x = R(d1² − d2²)/(2a), with d1 = range and d2 = centrAngle. For the point equal to
		// control point 1, range = 0 and centrAngle = a, so x = −Ra/2 and the factor (−a − range +
		// centrAngle) is 0, giving y = 0; control point 2 likewise lands at (Ra/2, 0), both before
		// the false offsets.
		a_point.x = falseEasting + r * (range - centrAngle) * (range + centrAngle) / (2 * a);
		a_point.y = falseNorthing + Utilities.signum(areatwo) * r * Math.sqrt(Math.abs((-a + range - centrAngle) * (-a - range + centrAngle) * (-a + range + centrAngle) * (a + range + centrAngle))) / (2 * a);

	}

	public void toGeographic(Point3D a_point)
	throws CalculationException {
		double y = a_point.y - falseNorthing;
		double x = a_point.x - falseEasting;
		double omega = Utilities.longitude180(longitude2 - longitude1);
		double sLongt = Math.sin(omega);
		double cLongt = Math.cos(omega);
		double tanhCAng = Math.tan(centralAngle / 2);
		double r = _ellipsoid.getRadius();
		double px = x / r;
		double py = y / r;
		// Planar distances from the offset-free point to (−a/2, 0) and (a/2, 0), where
		// fromGeographic places the two control points.
		double rangeOne = Math.sqrt((py * py) + ((px + centralAngle / 2) * (px + centralAngle / 2)));
		double rangeTwo = Math.sqrt((py * py) + ((px - (centralAngle / 2)) * (px - (centralAngle / 2))));
		double cosOne = Math.cos(rangeOne);
		double cosTwo = Math.cos(rangeTwo);
		double sumOfCos = (cosOne + cosTwo);
		double diffOfCos = (cosOne - cosTwo);
		double xi = -Math.atan2(diffOfCos, (sumOfCos * tanhCAng));
		double eta = Math.sqrt((tanhCAng * sumOfCos) * (tanhCAng * sumOfCos) + (diffOfCos * diffOfCos)) / (2 * Math.sin(centralAngle / 2));
		// Clamped so acos stays defined; the sign of py then sets the sign of alpha.
		eta = eta > 1 ? 1 : (eta < -1 ? -1 : eta);
		double alpha = py >= 0 ? Math.acos(eta) : -Math.acos(eta);
		double alpha0 = Math.atan2((cosLat2 * sLongt), (cosLat1 * sinLat2 - sinLat1 * cosLat2 * cLongt));
		double val = cosLat1 * Math.sin(alpha0);
		val = val > 1 ? 1 : (val < -1 ? -1 : val);
		double beta = Math.asin(val);
		val = sinLat1 * sinLat2 + cosLat1 * cosLat2 * cLongt;
		val = val > 1 ? 1 : (val < -1 ? -1 : val);
		double delta = Math.acos(val);
		double longt0 = Utilities.longitude180(Math.atan2(Math.cos(alpha0) * cosLat1, sinLat1) - delta / 2);
		val = Math.sin(alpha) * Math.sin(beta) + Math.cos(beta) * Math.cos(alpha) * Math.cos(xi - longt0);
		val = val > 1 ? 1 : (val < -1 ? -1 : val);
		double theta = Math.asin(val);
		double omega1 = Math.atan2(Math.cos(alpha) * Math.sin(xi - longt0), Math.sin(beta) * Math.cos(alpha) * Math.cos(xi - longt0) - Math.cos(beta) * Math.sin(alpha));

		a_point.y = theta;
		// omega1 and azimuth both come from atan2 and lie within ±π, so their sum needs at most
		// the single 2π shift that longitude180 applies.
		a_point.x = Utilities.longitude180(omega1 + azimuth);
	}

	public void init()
	throws ValidationException {
		sinLat1 = Math.sin(latitude1);
		cosLat1 = Math.cos(latitude1);
		sinLat2 = Math.sin(latitude2);
		cosLat2 = Math.cos(latitude2);
		centralAngle = sinLat1 * sinLat2 + (cosLat1 * cosLat2 * Math.cos(Utilities.longitude180(longitude2 - longitude1)));
		centralAngle = centralAngle > 1 ? 1 : (centralAngle < -1 ? -1 : centralAngle);
		centralAngle = Math.acos(centralAngle);
		azimuth = Math.atan2(cosLat1 * sinLat2 * Math.cos(longitude1) - sinLat1 * cosLat2 * Math.cos(longitude2), sinLat1 * cosLat2 * Math.sin(longitude2) - cosLat1 * sinLat2 * Math.sin(longitude1));

		makeHorizon(azimuth, -Utilities.PI_OVER_2, Utilities.PI_OVER_2);

	}

	public TwoPointEquidistant(Ellipsoid _ellipse, double longtPt1, double latPt1,
	double longtPt2, double latPt2, double fEast, double fNorth)
	throws ValidationException {
		_ellipsoid = _ellipse;
		falseEasting = fEast;
		falseNorthing = fNorth;
		longitude1 = longtPt1;
		longitude2 = longtPt2;
		latitude1 = latPt1;
		latitude2 = latPt2;
		
		init();
	}

	public GeodeticObject createObject(GeodeticRow a_row, int a_startIndex)
	throws InvalidRowDataException {
		return new TwoPointEquidistant(getSchema(), a_row, a_startIndex);
	}

	/**
	 * Copies the six parameters onto the object from super.clone and reruns init so the cached
	 * trigonometry, central angle, azimuth and horizon are rebuilt for it; a ValidationException
	 * from init is swallowed.
	 */
	public Object clone() {
		TwoPointEquidistant clone = null;
		clone = (TwoPointEquidistant) super.clone();
		clone.longitude1 = longitude1;
		clone.latitude1 = latitude1;
		clone.longitude2 = longitude2;
		clone.latitude2 = latitude2;
		clone.falseNorthing = falseNorthing;
		clone.falseEasting = falseEasting;
		try {
			clone.init();
		} catch (ValidationException e) {}
		return clone;
	}

	public GeodeticObject createObject(Unit a_linearUnit, Unit a_angularUnit, String[] a_myFormat, int a_index)
	throws InvalidDataException {
		return new TwoPointEquidistant(a_linearUnit, a_angularUnit, a_myFormat, a_index, getSchema());
	}

	/**
	 * Slot order must match loadFields: 2 latitude1, 3 longitude1, 4 latitude2, 5 longitude2, 6
	 * false easting, 7 false northing.
	 */
	protected void assignValues() {
		super.assignValues();
		setValue(2, latitude1);
		setValue(3, longitude1);
		setValue(4, latitude2);
		setValue(5, longitude2);
		setValue(6, falseEasting);
		setValue(7, falseNorthing);
	}

	private void loadFields() {
		latitude1 = getValue(2);
		longitude1 = getValue(3);
		latitude2 = getValue(4);
		longitude2 = getValue(5);
		falseEasting = getValue(6);
		falseNorthing = getValue(7);

	}

	public TwoPointEquidistant(Unit a_linearUnit, Unit a_angularUnit, String[] a_myFormat, int a_index, ProjectionSchema a_schema)
	throws InvalidDataException {
		super(a_linearUnit, a_angularUnit, a_myFormat, a_index, a_schema);
		loadFields();
	}

	public TwoPointEquidistant(ProjectionSchema a_schema, GeodeticRow a_row, int a_index)
	throws InvalidRowDataException {
		super(a_schema, a_row, a_index);
		loadFields();
	}

	TwoPointEquidistant() {}
}
