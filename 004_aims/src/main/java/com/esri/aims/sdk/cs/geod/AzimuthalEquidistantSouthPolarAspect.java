/*
 * Southern counterpart of the north polar aspect: it reuses the inherited fields, constructors and
 * clone, and overrides only the formulas and the horizon. rho is measured from the south pole, so
 * latitude −π/2 maps to the false origin and the central meridian runs upward from it. The parent
 * constructor calls init, so the override here builds the southern horizon during construction.
 * The inherited clone also calls it, so clones get the same horizon.
 */
package com.esri.aims.sdk.cs.geod;

public class AzimuthalEquidistantSouthPolarAspect extends AzimuthalEquidistantNorthPolarAspect {
	public void fromGeographic(Point3D pt) throws CalculationException {
		double dlon = pt.x - _lon0;
		double rho;
		// On a sphere rho = R(π/2 + lat); for example lat 0 gives R·π/2, and with dlon 0 that
		// gives y = _y0 + R·π/2.
		if (_ellipsoid.isSphere())
			rho = _ellipsoid.getRadius()*(1.5707963267948966 + pt.y);
		else
			rho = _ellipsoid.meridianDistanceToPole() + _ellipsoid.meridianDistance(pt.y);
		pt.x = _x0 + rho * Math.sin(dlon);
		pt.y = _y0 +  rho * Math.cos(dlon);
	}

	public void toGeographic(Point3D pt) throws CalculationException {
		pt.y -= _y0;
		pt.x -= _x0;
		double rho = Math.sqrt(pt.x * pt.x + pt.y * pt.y);

		// y is used without negation to match the plus sign in fromGeographic.
		double dlon = Math.atan2(pt.x, pt.y);
		pt.x = Utilities.longitude180(_lon0 + dlon);

		// Here rho/R equals π/2 + lat, and −cos(π/2 + lat) = sin(lat), so asin returns lat.
		if (_ellipsoid.isSphere())
			pt.y = Math.asin(-Math.cos(rho/(_ellipsoid.getRadius())));
		else {
			// In the southern hemisphere rho is less than the pole distance, so this meridian arc
			// from the equator is zero or negative.
			double m = rho - _ellipsoid.meridianDistanceToPole();
			double mu = _ellipsoid.meridianDistanceToRectifying(m);
			pt.y = _ellipsoid.rectifyingToLatitude(mu);
		}
	}

	/**
	 * Constructs the <code>AzimuthalEquidistantSouthPolarAspect</code>
	 */
	public AzimuthalEquidistantSouthPolarAspect(Ellipsoid ellipsoid, double lon0, double fe, double fn)
	throws ValidationException {
		super(ellipsoid, lon0, fe, fn);
	}

	public GeodeticObject createObject(GeodeticRow row, int offset)
	throws InvalidRowDataException {
		return new AzimuthalEquidistantSouthPolarAspect(getSchema(), row, offset);
	}

	public Object clone() {
		AzimuthalEquidistantSouthPolarAspect o = (AzimuthalEquidistantSouthPolarAspect) super.clone();
		return o;
	}

	public void init ()
	throws ValidationException {
		// The horizon spans latitudes −π/2 to 0 around _lon0.
		makeHorizon(_lon0, -1.5707963267948966, 0);
	}

	public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] values, int offset)
	throws InvalidDataException {
		return new AzimuthalEquidistantSouthPolarAspect(linearUnit, angularUnit, values, offset, getSchema());
	}

	public AzimuthalEquidistantSouthPolarAspect(
		Unit linearUnit, Unit angularUnit, String[] values, int offset,
		ProjectionSchema factory
	  )
	throws InvalidDataException {
		super(linearUnit, angularUnit, values, offset, factory);
	}

	public AzimuthalEquidistantSouthPolarAspect(ProjectionSchema factory, GeodeticRow row, int offset)
	throws InvalidRowDataException {
		super(factory, row, offset);
	}

	AzimuthalEquidistantSouthPolarAspect() {
	}
}
