/*
 * Maps points between latitude/longitude in radians and planar coordinates for the Bonne
 * projection, editing the given Point3D in place. Parallels are arcs around a centre set by the
 * standard parallel, and longitude is laid out along each arc by its true length. The sphere and
 * the ellipsoid use separate formulas. init checks the standard parallel and precomputes the
 * constants the formulas read, so it must run after the parameters are set; the direct constructor
 * and clone do this.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

public class Bonne extends GenericProjection {
	/**
	 * Used only on a sphere, while radiusCotangent and meridianDistanceAtStandardParallel are used
	 * only on an ellipsoid; init sets whichever apply.
	 */
	private double cotStandardParallel;
	private double radiusCotangent;
	private double meridianDistanceAtStandardParallel;
	private double falseNorthing;
	private double falseEasting;
	private double centralMeridian;
	private double standardParallel;

	public void fromGeographic(Point3D pt) throws CalculationException {
		double dlon = Utilities.longitude180(pt.x - centralMeridian);
		double A, E;
		if (_ellipsoid.isSphere()) {
			// E is the distance from the arc centre. At the standard parallel on the central
			// meridian, E = R·cot(sp) and A = 0, so x = falseEasting and y = falseNorthing +
			// R·cot(sp) − R·cot(sp) = falseNorthing.
			E = _ellipsoid.getRadius() * (cotStandardParallel + standardParallel - pt.y);
			// A near-zero E would make the division for A blow up, so the false origin is returned
			// instead.
			if (Math.abs(E) < 1.E-12) {
				pt.x = falseEasting;
				pt.y = falseNorthing;
			} else {
				A = _ellipsoid.getRadius() * dlon * Math.cos(pt.y) / E;
				pt.x = falseEasting + E * Math.sin(A);
				pt.y = falseNorthing + _ellipsoid.getRadius() * cotStandardParallel - E * Math.cos(A);
			}
		} else {
			// Same layout as the sphere case but with the ellipsoid's meridian arcs;
			// radiusCotangent takes the place of R·cot(sp).
			E = radiusCotangent + meridianDistanceAtStandardParallel - _ellipsoid.meridianDistance(pt.y);
			if (Math.abs(E) < 1.E-12) {
				pt.x = falseEasting;
				pt.y = falseNorthing;
			} else {
				// The parallel's radius times dlon is the arc length along that parallel, and
				// dividing by E turns it into the angle around the centre.
				A = primeVerticalRadius(pt.y) * dlon / E;
				pt.x = falseEasting + E * Math.sin(A);
				pt.y = falseNorthing + radiusCotangent - E * Math.cos(A);
			}
		}
	}

	public void toGeographic(Point3D pt) throws CalculationException {
		pt.x -= falseEasting;
		pt.y -= falseNorthing;
		if (_ellipsoid.isSphere()) {
			double dy = _ellipsoid.getRadius() * cotStandardParallel - pt.y;
			// Multiplying by the sign of the standard parallel flips r and the atan2 arguments for
			// a southern standard parallel, so they match the forward formulas.
			double r = Utilities.signum(standardParallel) * Math.sqrt(pt.x * pt.x + dy * dy);
			pt.y = cotStandardParallel + standardParallel - r / _ellipsoid.getRadius();
			// At a pole the longitude is set to the central meridian, avoiding a division
			// by cos(y).
			if (Utilities.angleIsZero(Math.abs(pt.y) - 1.5707963267948966))
				pt.x = centralMeridian;
			else
				pt.x = centralMeridian + r * Math.atan2(Utilities.signum(standardParallel) * pt.x, Utilities.signum(standardParallel) * dy) /
				( _ellipsoid.getRadius() * Math.cos(pt.y));
		} else {
			double dy = radiusCotangent - pt.y;
			double r = Utilities.signum(standardParallel) * Math.sqrt(pt.x * pt.x +
				dy * dy);
			// Inverts E = radiusCotangent + meridianDistanceAtStandardParallel − M(lat) to recover
			// the meridian arc M. The latitude then follows through the rectifying latitude.
			double m = radiusCotangent + meridianDistanceAtStandardParallel - r;
			double mu = _ellipsoid.meridianDistanceToRectifying(m);
			double phi = _ellipsoid.rectifyingToLatitude(mu);
			pt.x = centralMeridian + r * Math.atan2(Utilities.signum(standardParallel) * pt.x, Utilities.signum(standardParallel) * dy) /
			primeVerticalRadius(phi);
			pt.y = phi;
		}
		pt.x = Utilities.longitude180(pt.x);
	}

	/**
	 * Returns a·cos(phi)/sqrt(1 − e²·sin²(phi)), the radius of the parallel at phi. Dividing it by
	 * sin(standardParallel) gives radiusCotangent.
	 */
	private double primeVerticalRadius(double phi) {
		double sphi = Math.sin(phi);
		return _ellipsoid.semiMajor() * Math.cos(phi) /
		Math.sqrt(1. - _ellipsoid.eccentricitySquared() * sphi * sphi);
	}

	public void init ()
	throws ValidationException {
		// Without an ellipsoid, as after the no-argument constructor, nothing is checked or
		// computed.
		if (_ellipsoid == null)
			return;

		// A standard parallel of zero is rejected because its cotangent, and the division by its
		// sine, would be infinite.
		if (Utilities.angleIsZero(standardParallel))
			throw new ValidationMessageException(Resource.formatMessage0("BStandardParallelOnEquator"));

		// The horizon covers all latitudes from −π/2 to π/2 around the central meridian.
		makeHorizon (centralMeridian, -1.5707963267948966, 1.5707963267948966);
		if (_ellipsoid.isSphere())
			cotStandardParallel = Utilities.cotan(standardParallel);
		else {
			meridianDistanceAtStandardParallel = _ellipsoid.meridianDistance(standardParallel);
			radiusCotangent = primeVerticalRadius(standardParallel) / Math.sin(standardParallel);
		}
	}

	/**
	 * Constructs the <code>Bonne</code>
	 */
	public Bonne (Ellipsoid p_ellipsoid, double cm, double sp, double fe, double fn)
	throws ValidationException {
		_ellipsoid = p_ellipsoid;
		standardParallel = sp;
		centralMeridian = cm;
		falseEasting = fe;
		falseNorthing = fn;
		init();
	}

	public GeodeticObject createObject(GeodeticRow row, int offset)
	throws InvalidRowDataException {
		return new Bonne(getSchema(), row, offset);
	}

	public Object clone() {
		Bonne o = (Bonne) super.clone();
		o.centralMeridian = centralMeridian;
		o.standardParallel = standardParallel;
		o.falseEasting = falseEasting;
		o.falseNorthing = falseNorthing;
		
		try {
			// init is rerun so the clone's derived constants and horizon come from the copied
			// parameters; a validation failure here is ignored.
			o.init();
		}
		catch (ValidationException e) {
		}
		return o;
	}

	public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] values, int offset)
	throws InvalidDataException {
		return new Bonne(linearUnit, angularUnit, values, offset, getSchema());
	}

	public Bonne(
		Unit linearUnit, Unit angularUnit, String[] values, int offset,
		ProjectionSchema factory
	  )
	throws InvalidDataException {
		super(linearUnit, angularUnit, values, offset, factory);
		loadValues();
	}

	protected void assignValues () {
		super.assignValues();
		setValue(2, centralMeridian);
		setValue(3, standardParallel);
		setValue(4, falseEasting);
		setValue(5, falseNorthing);
	}

	/**
	 * Parameter indices 2 to 5 hold central meridian, standard parallel, false easting and false
	 * northing, matching the order used by assignValues.
	 */
	private void loadValues () {
		centralMeridian = getValue(2);
		standardParallel = getValue(3);
		falseEasting = getValue(4);
		falseNorthing = getValue(5);
	}

	public Bonne(ProjectionSchema factory, GeodeticRow row, int offset)
	throws InvalidRowDataException {
		super(factory, row, offset);
		loadValues();
	}

	/**
	 * Constructs the <code>Bonne</code>
	 */
	Bonne() {
		super();
	}
}
