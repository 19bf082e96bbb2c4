/*
 * Implements the polyconic projection on a sphere or an ellipsoid, converting a Point3D in place
 * between geographic radians and projected easting and northing. The forward path offsets
 * longitude from the central meridian, projects, then adds the false offsets. The inverse removes
 * those offsets, solves for latitude by Newton iteration and then recovers longitude. Both
 * directions rely on meridianOffset, so init must run after the parameters are set.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.RelativeCompare;

public class Polyconic extends GenericProjection {
	/**
	 * Meridian distance from the equator to originLatitude (radius times latitude on a sphere);
	 * subtracting it makes the origin on the central meridian project to northing zero before the
	 * false northing is added.
	 */
	private double meridianOffset;
	private double falseNorthing;
	private double falseEasting;
	private double centralMeridian;
	private double originLatitude;

    /**
     * Demonstration: projects 75°W 40°N with central meridian 96°W and origin 30°N, prints x,y,
     * inverts and prints degrees, then repeats on an ellipsoid built from 1.0 and 0.0; calculation
     * failures are ignored.
     */
    public static void main(String args[]) {
        Ellipsoid ellipsoid = new Ellipsoid(6378206.4, 0.00676866, true);
		
        Polyconic projection = null;
        try {
            projection = new Polyconic(ellipsoid,
                                                       Utilities.decimalDegreesToRadians(-96.0),
                                                       Utilities.decimalDegreesToRadians(30.0),
                                                       0.0,
                                                       0.0);
        }
        catch (ValidationException e) {
            e.printStackTrace();
            return;
        }
        Point3D p = new Point3D(Utilities.decimalDegreesToRadians(-75.0),
                                Utilities.decimalDegreesToRadians(40.0),
				0.0);
        try {
            projection.fromGeographic(p);
            System.out.println(p.x + "," + p.y);
            projection.toGeographic(p);
			System.out.println(Utilities.radiansToDecimalDegrees(p.x) + ", " + Utilities.radiansToDecimalDegrees(p.y));
        }
		catch (CalculationException e) {}

        ellipsoid = new Ellipsoid(1.0, 0.0);
		
        projection = null;
        try {
            projection = new Polyconic(ellipsoid,
                                                       Utilities.decimalDegreesToRadians(-96.0),
                                                       Utilities.decimalDegreesToRadians(30.0),
                                                       0.0,
                                                       0.0);
        }
		catch (ValidationException e) {
            e.printStackTrace();
            return;
        }
		
        p = new Point3D(Utilities.decimalDegreesToRadians(-75.0),
                        Utilities.decimalDegreesToRadians(40.0),
				0.0);
        try {
            projection.fromGeographic(p);
            System.out.println(p.x + "," + p.y);
            projection.toGeographic(p);
			System.out.println(Utilities.radiansToDecimalDegrees(p.x) + ", " + Utilities.radiansToDecimalDegrees(p.y));
        }
		catch (CalculationException e) {}
    }

	public void fromGeographic(Point3D point) throws CalculationException {
		// Wrapped longitude offset; for example -75° against -96° gives 21°, in radians.
		double dLambda = Utilities.angle180(point.x - centralMeridian);
		// At the equator cot(phi) would be infinite, so the arcs collapse to a straight line:
		// easting is a times the offset and northing drops back to the equator.
		if (Math.abs(point.y) < 1.0e-013) {
			point.x = _ellipsoid.semiMajor() * dLambda;
			point.y = -meridianOffset;
		} else {
			// E is the angle along the parallel's arc; 21° at 40° latitude gives about 13.5°.
			double E = dLambda * Math.sin(point.y);
			double cotPhi = 1.0 / Math.tan(point.y);
			if (_ellipsoid.isSphere()) {
				point.x = _ellipsoid.getRadius() * cotPhi * Math.sin(E);
				point.y = _ellipsoid.getRadius() * (point.y - originLatitude + cotPhi * (1.0 - Math.cos(E)));
			} else {
				double N = _ellipsoid.radiusOfCurvatureN(point.y);
				point.x = N * cotPhi * Math.sin(E);
				// The ellipsoid case replaces the radius with the prime-vertical radius N and the
				// latitude arc with the true meridian distance.
				point.y = _ellipsoid.meridianDistance(point.y) - meridianOffset + N * cotPhi * (1.0 - Math.cos(E));
			}
		}
		point.x += falseEasting;
		point.y += falseNorthing;
	}

	public void toGeographic(Point3D point) throws CalculationException {
		point.x -= falseEasting;
		point.y -= falseNorthing;
		double A;
		double B;
		double C;
		double phi1;
		double phip;
		// A northing equal to -meridianOffset lies on the equator; it is matched with a relative
		// tolerance, and longitude is recovered linearly, mirroring the forward case.
		if (RelativeCompare.eq(point.y, -meridianOffset)) {
			point.y = 0;
			point.x = point.x / _ellipsoid.semiMajor() + centralMeridian;
		}
		else {
			// A is the northing from the equator in semimajor units, and B is A² plus (x/a)²; the
			// search for latitude starts at phi = A.
			A = (meridianOffset + point.y) / _ellipsoid.semiMajor();
			B = A * A;
			B += point.x * point.x / (_ellipsoid.semiMajor() * _ellipsoid.semiMajor());
			phi1 = A;
			if (_ellipsoid.isSphere()) {
				// Newton-Raphson step on the spherical latitude equation, repeated until
				// successive estimates differ by at most 1e-13 radians.
				do {
					C = Math.tan(phi1);
					phip = phi1;
					phi1 -= (A * (phip * C + 1.0) - phip - 0.5 * (phip * phip + B) * C) / ((phip - A) / C - 1.0);
				}
				while (Math.abs(phi1 - phip) > 1e-13);
				point.y = phi1;
				// Longitude comes from sin(E) = x·tan(phi)/R with E = dLambda·sin(phi); the result
				// is not wrapped.
				point.x = Math.asin(point.x * Math.tan(phi1) / _ellipsoid.getRadius()) / Math.sin(phi1) + centralMeridian;
			} else {
				double eSquared = _ellipsoid.eccentricitySquared();
				double sinPhi;
				do {
					phip = phi1;
					sinPhi = Math.sin(phi1);
					double sin2Phi = Math.sin(2.0 * phi1);
					double M = _ellipsoid.meridianDistance(phi1);
					double dM = _ellipsoid.meridianDistancePrime(phi1);
					double Mn = M / _ellipsoid.semiMajor();
					// C is sqrt(1 - e²sin²phi)·tan(phi), which equals a·tan(phi)/N, and Mn is the
					// meridian distance in semimajor units.
					C = Math.sqrt(1.0 - eSquared * sinPhi * sinPhi) * Math.tan(phi1);
					phi1 -= (A * (C * Mn + 1.0) - Mn - 0.5 * (Mn * Mn + B) * C) / (eSquared * sin2Phi * (Mn * Mn + B - 2.0 * A * Mn) / (4.0 * C) + (A - Mn) * (C * dM - 2.0 / sin2Phi) - dM);
				}
				while (Math.abs(phi1 - phip) > 1e-13);
				// Recomputed at the converged latitude, because the loop last evaluated C at the
				// previous estimate.
				C = Math.sqrt(1.0 - eSquared * sinPhi * sinPhi) * Math.tan(phi1);
				point.y = phi1;
				point.x = Math.asin(point.x * C / _ellipsoid.semiMajor()) / Math.sin(phi1) + centralMeridian;
			}
		}
	}

	/**
	 * Derives meridianOffset and the pole-to-pole horizon from the current parameters; without an
	 * ellipsoid it returns and leaves both unset.
	 */
	public void init() throws ValidationException {
		if (_ellipsoid == null) return;
	
		if (_ellipsoid.isSphere()) {
			meridianOffset = _ellipsoid.getRadius() * originLatitude;
		}
		else {
			meridianOffset = _ellipsoid.meridianDistance(originLatitude);
		}
		makeHorizon(centralMeridian, -Math.PI / 2.0, Math.PI / 2.0);
	}

	public GeodeticObject createObject(GeodeticRow row, int linearColumn) throws InvalidRowDataException {
		return new Polyconic(getSchema(), row, linearColumn);
	}

	/**
	 * Reruns init so the copy gets its own meridianOffset and horizon; a ValidationException is
	 * swallowed and the copy is still returned.
	 */
	public Object clone() {
		Polyconic newProjection = (Polyconic) super.clone();
		newProjection.centralMeridian = centralMeridian;
		newProjection.originLatitude = originLatitude;
		newProjection.falseEasting = falseEasting;
		newProjection.falseNorthing = falseNorthing;
		try {
			newProjection.init();
		}
		catch (ValidationException e) {}
		return newProjection;
	}

	public GeodeticObject createObject(Unit unit, Unit newUnit, String[] parameters, int linearColumn) throws InvalidDataException {
		return new Polyconic(unit, newUnit, parameters, linearColumn, getSchema());
	}

	/**
	 * Slots 2 to 5 must match loadParameters so that values round-trip.
	 */
	protected void assignValues() {
		super.assignValues();
		setValue(2, centralMeridian);
		setValue(3, originLatitude);
		setValue(4, falseEasting);
		setValue(5, falseNorthing);
	}

	private void loadParameters() {
		centralMeridian = getValue(2);
		originLatitude = getValue(3);
		falseEasting = getValue(4);
		falseNorthing = getValue(5);
	}

	/**
	 * Only loads the parameters; meridianOffset is not computed here, so init must run before
	 * projecting.
	 */
	public Polyconic(Unit unit, Unit newUnit, String[] parameters, int linearColumn, ProjectionSchema schema) throws InvalidDataException {
		super(unit, newUnit, parameters, linearColumn, schema);
		loadParameters();
	}

	public String getSchemaKey() {
		return "POLYCONIC";
	}

	public Polyconic(ProjectionSchema schema, GeodeticRow row, int linearColumn) throws InvalidRowDataException {
		super(schema, row, linearColumn);
		loadParameters();
	}

	/**
	 * Fields are assigned before init because init reads originLatitude and centralMeridian.
	 */
	public Polyconic(Ellipsoid ellipsoid, double centralMeridian, double originLatitude, double falseEasting, double falseNorthing) throws ValidationException {
		_ellipsoid = ellipsoid;
		this.originLatitude = originLatitude;
		this.centralMeridian = centralMeridian;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		init();
	}

	Polyconic() {
	}
}
