/*
 * Polar stereographic projection for either pole. It uses closed formulas on a sphere and an
 * iterative inverse on an ellipsoid, and init picks the pole from the sign of the latitude of true
 * scale. For an ellipsoid, a south-pole projection negates coordinates and reuses the north-pole
 * formulas, so init stores _lon0 and _latc negated. assignValues and clone negate them back, and a
 * later init undoes the earlier negation, so the stored pair only has meaning together with
 * southPole.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

public class PolarStereographic extends GenericProjection {
	/**
	 * Set by init when the latitude of true scale is negative; it chooses the hemisphere in both
	 * transforms.
	 */
	private boolean southPole;
	/**
	 * Set only in the ellipsoid branch of init; multiplied by calcT of a latitude, it gives the
	 * radius rho.
	 */
	private double polarScale;

	/**
	* scale factor at the origin
	*/
	protected double _k0;
	/**
	* Central meridian
	*/
	protected double _lon0;

	/**
	* Also called "Standard parallel"
	* Latitude Of (True) Scale
	*/
	protected double _latc;

	/**
	* y - False Northing
	*/
	protected double _y0;

	/**
	* x - False Easting
	*/
	protected double _x0;

	public void fromGeographic(Point3D p) throws CalculationException {
		if (_ellipsoid.isSphere()) {
			double f = 1.0;
			double radi2 = 2.0 * _ellipsoid.getRadius() * _k0;
			double tan = Math.PI / 4.0;

			// A latitude on the far side of the equator is clamped to 0. Example, north pole:
			// latitude π/2 gives tan 0 and the point (x0, y0). Latitude 0 on the central meridian
			// gives rho = 2Rk0 and y = -2Rk0.
			if (southPole) {
				if (p.y > 0.0) {
					p.y = 0.0;
				}
				tan += p.y / 2.0;
			}
			else {
				f = -1.0;
				if (p.y < 0.0) {
					p.y = 0.0;
				}
				tan -= p.y / 2.0;
			}

			if (Utilities.angleIsHalfPi(Math.abs(tan))) {
				p.x = 0.0;
				p.y = 0.0;
			}
			else {
				tan = radi2 * Math.tan(tan);
				double lambda = Utilities.longitude180(p.x - _lon0);
				p.x = tan * Math.sin(lambda);
				p.y = f * tan * Math.cos(lambda);
			}
		}
		else {
			// For the south pole, both coordinates are negated so that, with the negated stored
			// _lon0, the north-pole formula runs on the mirrored point. The result is mirrored
			// back below.
			if (southPole) {
				if (p.y > 0.0) {
					p.y = 0.0;
				}
				p.x = -p.x;
				p.y = -p.y;
			}
			else {
				if (p.y < 0.0) {
					p.y = 0.0;
				}
			}
			double lambda = Utilities.longitude180(p.x - _lon0);
			double t = calcT(p.y);
			double rho = polarScale * t;

			p.x = rho * Math.sin(lambda);
			p.y = -rho * Math.cos(lambda);

			if (southPole) {
				p.x = -p.x;
				p.y = -p.y;
			}
		}
		p.x += _x0;
		p.y += _y0;
	}

	public void toGeographic(Point3D p) throws CalculationException {
		p.y -= _y0;
		p.x -= _x0;
		double rho = Math.sqrt(p.x * p.x + p.y * p.y);

		if (!_ellipsoid.isSphere()) {
			if (southPole) {
				p.x = -p.x;
				p.y = -p.y;
			}
			double t = rho / polarScale;

			// At the pole the direction is undefined, so the longitude is set to the central
			// meridian.
			if (Math.abs(rho) < 1e-13) {
				p.x = _lon0;
			}
			else {
				p.x = _lon0 + Math.atan2(p.x, -p.y);
			}

			// Shifts the longitude by one full turn to bring it back within ±π.
			if (p.x < -Math.PI) {
				p.x += 6.283185307179586;
			}
			else if (p.x > Math.PI) {
				p.x -= 6.283185307179586;
			}
			// Starts from the spherical latitude for t and refines it. The loop stops once a step
			// changes phi by no more than 1e-12, or after 100 passes.
			double phiOld = Math.PI / 2.0 - 2.0 * Math.atan(t);
			double phi = phiOld;
			double tmpValAsinEccA;
			int iterCount = 0;

			// iterate the latitude until it converges
			do {
				phiOld = phi;
				tmpValAsinEccA = _ellipsoid.eccentricity() * Math.sin(phi);
				phi = Math.PI / 2.0 - 2.0 * Math.atan(t * Math.pow((1.0 - tmpValAsinEccA) / (1.0 + tmpValAsinEccA),
					_ellipsoid.eccentricity() / 2.0));

				iterCount++;
			}
			while ((Math.abs(phi - phiOld) > 1e-12) &&
				(iterCount < 100));
			p.y = phi;

			if (southPole) {
				p.x = -p.x;
				p.y = -p.y;
			}
		}
		else {
			// cosC holds the angular distance from the pole, 2·atan(rho / 2Rk0), not a cosine. The
			// latitude is asin(cos c), negated for the south pole; rho = 0 gives the pole itself.
			double cosC = 2.0 * Math.atan2(rho, 2.0 * _ellipsoid.getRadius() * _k0);

			if (southPole) {
				if (Math.abs(rho) > 1e-13) {
					p.x = _lon0 + Math.atan2(p.x, p.y);
					p.y = Math.asin(-Math.cos(cosC));
				}
				else {
					p.x = _lon0;
					p.y = -Math.PI / 2.0;
				}
			}
			else {
				if (Math.abs(rho) > 1e-13) {
					p.x = _lon0 + Math.atan2(p.x, -p.y);
					p.y = Math.asin(Math.cos(cosC));
				}
				else {
					p.x = _lon0;
					p.y = Math.PI / 2.0;
				}
			}
			p.x = Utilities.longitude180(p.x);
		}
	}

	public void init() throws ValidationException {
		// Returns early when no ellipsoid is set, as after the no-argument constructor.
		if (_ellipsoid == null) {
			return;
		}
		// An earlier init on an ellipsoid negated the values of a south-pole projection.
		if (southPole && _latc > 0.0) {
			_latc = -_latc;
			_lon0 = -_lon0;
		}

		// A scale factor below 1e-12 is rejected with a message from the resource bundle.
		if (_k0 < 1e-12) {
			throw new com.esri.aims.sdk.cs.geod.ValidationMessageException(Resource.getBundleText("PSScaleFactor"));
		}
		// A latitude of zero selects the north pole.
		if (_latc < 0.0) {
			makeHorizon(_lon0, -Math.PI / 2.0, 0.0);
			southPole = true;
		}
		else {
			southPole = false;
			makeHorizon(_lon0, 0.0, Math.PI / 2.0);
		}

		if (!_ellipsoid.isSphere()) {
			// For the ellipsoid the stored center values are negated here; a later init, clone and
			// assignValues undo this.
			if (_latc < 0.0) {
				_latc = -_latc;
				_lon0 = -_lon0;
			}

			double p = _ellipsoid.eccentricity();
			double sinphi = Math.abs(_latc);

			// When the true-scale latitude is the pole, with eccentricity e the scale is 2·a·k0 /
			// sqrt((1+e)^(1+e)·(1−e)^(1−e)). Otherwise it is a·m / calcT at _latc.
			if (Math.abs(sinphi - Math.PI / 2.0) < 1e-13) {
				polarScale = 2.0 * _ellipsoid.semiMajor() * _k0 / Math.sqrt(Math.pow(1.0 + p, 1.0 + p) * Math.pow(1.0 - p, 1.0 - p));
			}
			else {
				double mh = _ellipsoid.m(_latc);
				double t = calcT(_latc);

				if (t == 0.0) {
					polarScale = 0.0;
				}
				else {
					polarScale = _ellipsoid.semiMajor() * mh / t;
				}
			}
		}
	}

	public PolarStereographic(Ellipsoid ellipsoid, double lon0, double latc, double k0, double x0, double y0) throws ValidationException {
		_ellipsoid = ellipsoid;
		_x0 = x0;
		_y0 = y0;
		_lon0 = lon0;
		_latc = latc;
		_k0 = k0;
		init();
	}

	protected void assignValues() {
		super.assignValues();
		// Writes the un-negated south-pole values, so the stored parameters keep the signs they
		// were given. The slots match loadValues.
		if (southPole && !_ellipsoid.isSphere()) {
			setValue(2, -_lon0);
			setValue(3, -_latc);
		}
		else {
			setValue(2, _lon0);
			setValue(3, _latc);
		}
		setValue(4, _k0);
		setValue(5, _x0);
		setValue(6, _y0);
	}

	private void loadValues() {
		_lon0 = getValue(2);
		_latc = getValue(3);
		_k0 = getValue(4);
		_x0 = getValue(5);
		_y0 = getValue(6);
	}

	public GeodeticObject createObject(GeodeticRow row, int startIndex) throws InvalidRowDataException {
		return new PolarStereographic(getSchema(), row, startIndex);
	}

	public Object clone() {
		PolarStereographic copy = null;
		copy = (PolarStereographic) super.clone();

		// The copy gets the un-negated values, because its own init negates them again.
		if (southPole && !_ellipsoid.isSphere()) {
			copy._lon0 = -_lon0;
			copy._latc = -_latc;
		}
		else {
			copy._lon0 = _lon0;
			copy._latc = _latc;
		}
		copy._k0 = _k0;
		copy._y0 = _y0;
		copy._x0 = _x0;

		try {
			copy.init();
		}
		catch (ValidationException e) {
			//benign
		}
		return copy;
	}

	public GeodeticObject createObject(Unit distanceUnit, Unit angularUnit, String[] fields, int startIndex) throws InvalidDataException {
		return new PolarStereographic(distanceUnit, angularUnit, fields, startIndex, getSchema());
	}

	public PolarStereographic(Unit distanceUnit, Unit angularUnit, String[] fields, int startIndex, ProjectionSchema schema) throws InvalidDataException {
		super(distanceUnit, angularUnit, fields, startIndex, schema);
	}

	protected PolarStereographic(ProjectionSchema schema, GeodeticRow row, int startIndex) throws InvalidRowDataException {
		super(schema, row, startIndex);
		loadValues();
	}

	public String getSchemaKey() {
		return "POLARSTEREO";
	}

	PolarStereographic() {}
}
