/*
 * Maps points between latitude/longitude in radians and planar x/y for an azimuthal equidistant
 * projection centred on the north pole, editing the given Point3D in place. Distance from the pole
 * is kept true: rho is the meridian arc from the point to the pole, on a sphere or an ellipsoid,
 * and the longitude difference from _lon0 sets the direction. The fields must be set before init,
 * which builds the horizon from _lon0. The direct constructor and clone both run init after
 * setting them.
 */
package com.esri.aims.sdk.cs.geod;

public class AzimuthalEquidistantNorthPolarAspect extends GenericProjection {
	protected double _lon0, _y0, _x0;

	public void fromGeographic(Point3D pt) throws CalculationException {
		double rho;
		if (_ellipsoid.isSphere())
			rho = _ellipsoid.getRadius()*(1.5707963267948966 - pt.y);
		else
			rho = _ellipsoid.meridianDistanceToPole() - _ellipsoid.meridianDistance(pt.y);

		// The central meridian runs straight below the pole: on a sphere, lat 0 with dlon 0 gives
		// rho = R·π/2, so x = _x0 and y = _y0 − R·π/2.
		double dlon = pt.x - _lon0;
		pt.x = _x0 + rho * Math.sin(dlon);
		pt.y = _y0 + -rho * Math.cos(dlon);
	}

	public void toGeographic(Point3D pt) throws CalculationException {
		pt.y -= _y0;
		pt.x -= _x0;
		double rho = Math.sqrt(pt.x * pt.x + pt.y * pt.y);

		// Negating y undoes the minus sign used in fromGeographic, so a point directly below the
		// origin yields dlon 0.
		double dlon = Math.atan2(pt.x, -pt.y);
		pt.x = Utilities.longitude180(_lon0 + dlon);

		// On a sphere rho/R equals π/2 − lat, and cos(π/2 − lat) = sin(lat), so asin returns lat.
		if (_ellipsoid.isSphere())
			pt.y = Math.asin(Math.cos(rho/(_ellipsoid.getRadius())));
		else {
			// Subtracting rho from the pole distance gives the meridian arc from the equator,
			// which is turned into a latitude through the rectifying latitude.
			double m = _ellipsoid.meridianDistanceToPole() - rho;
			double mu = _ellipsoid.meridianDistanceToRectifying(m);
			pt.y = _ellipsoid.rectifyingToLatitude(mu);
		}
	}

	public void init ()
	throws ValidationException {
		// The horizon spans latitudes 0 to π/2 around _lon0.
		makeHorizon(_lon0, 0, 1.5707963267948966);
	}

	/**
	 * Constructs the <code>AzimuthalEquidistantNorthPolarAspect</code>
	 */
	public AzimuthalEquidistantNorthPolarAspect (Ellipsoid ellipsoid, double lon0, double fe, double fn)
	throws ValidationException {
		_ellipsoid = ellipsoid;
		_x0 = fe;
		_y0 = fn;
		_lon0 = lon0;
		init();
	}

	public GeodeticObject createObject(GeodeticRow row, int offset)
	throws InvalidRowDataException {
		return new AzimuthalEquidistantNorthPolarAspect(getSchema(), row, offset);
	}

	public Object clone() {
		AzimuthalEquidistantNorthPolarAspect o = (AzimuthalEquidistantNorthPolarAspect) super.clone();
		o._lon0 = _lon0;
		o._y0 = _y0;
		o._x0 = _x0;
		
		try {
			o.init();
		}
		catch (ValidationException e) {
		}
		return o;
	}

	public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] values, int offset)
	throws InvalidDataException {
		return new AzimuthalEquidistantNorthPolarAspect(linearUnit, angularUnit, values, offset, getSchema());
	}

	public AzimuthalEquidistantNorthPolarAspect(
		Unit linearUnit, Unit angularUnit, String[] values, int offset,
		ProjectionSchema factory
	  )
	throws InvalidDataException {
		super(linearUnit, angularUnit, values, offset, factory);
		loadValues();
	}

	protected void assignValues () {
		super.assignValues();
		setValue(2, _lon0);
		setValue(3, _x0);
		setValue(4, _y0);
	}

	/**
	 * Parameter indices 2, 3 and 4 hold central longitude, false easting and false northing;
	 * assignValues writes them back to the same indices.
	 */
	private void loadValues () {
		_lon0 = getValue(2);
		_x0 = getValue(3);
		_y0 = getValue(4);
	}

	public AzimuthalEquidistantNorthPolarAspect(ProjectionSchema factory, GeodeticRow row, int offset)
	throws InvalidRowDataException {
		super(factory, row, offset);
		loadValues();
	}

	AzimuthalEquidistantNorthPolarAspect() {
	}
}
