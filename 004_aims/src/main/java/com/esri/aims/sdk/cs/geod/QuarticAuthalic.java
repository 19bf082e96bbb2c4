/*
 * Maps longitude and latitude in radians on a sphere of the ellipsoid's radius to planar x and y
 * and back, changing the Point3D in place in both directions. The forward and inverse directions
 * share the central meridian and the false offsets. These are set either by the four-argument
 * constructor or by loadValues, which reads them from parameter slots 2, 3 and 4; assignValues
 * writes them back to the same slots. init builds the horizon from the central meridian, so it
 * must run after those fields are set, as the four-argument constructor and clone do.
 */
package com.esri.aims.sdk.cs.geod;

public class QuarticAuthalic extends GenericProjection {
	private double centralMeridian;
	private double falseNorthing;
	private double falseEasting;

	static public void main(String[] args) {
		QuarticAuthalic proj;
		try {
			// Uses a unit sphere and a central meridian of −90°, so the test point below lies 15°
			// east of the meridian.
			proj = new QuarticAuthalic(new Ellipsoid(1.0, 0.0),
				Utilities.decimalDegreesToRadians(-90.0),
				0.0, 0.0);
		} catch (Exception e) {
			return;
		}
		Point3D p = new Point3D(Utilities.decimalDegreesToRadians(-75.0),
										Utilities.decimalDegreesToRadians(-50.0),
										0.0);
		try {
			proj.fromGeographic (p);
			System.out.println (p.x + "," + p.y);
			proj.toGeographic (p);
			System.out.println (Utilities.radiansToDecimalDegrees (p.x) + ", " +
									  Utilities.radiansToDecimalDegrees (p.y));
		}
		catch (Exception ignore) {
		}
	}

	public void fromGeographic(Point3D _latlon) throws CalculationException {
		double L = Utilities.longitude180 (_latlon.x - centralMeridian);
		// x is computed first because it still needs the original latitude in _latlon.y. For the
		// sample point, L = 15° = 0.2618, cos 50° = 0.6428 and cos 25° = 0.9063, giving x = 0.1857
		// on the unit sphere; y then becomes 2·sin(−25°) = −0.8452.
		_latlon.x = falseEasting + (L * _ellipsoid.getRadius() * Math.cos(_latlon.y)) /
						 Math.cos (_latlon.y / 2);
		_latlon.y = falseNorthing + (2.0 * _ellipsoid.getRadius() *
												 Math.sin(_latlon.y / 2));
	}

	public void toGeographic(Point3D _proj) throws CalculationException {
		_proj.y -= falseNorthing;
		_proj.x -= falseEasting;

		double dr = _ellipsoid.getRadius() * 2.0;
		double temp = _proj.y / dr;
		// Ratios beyond ±1 are clamped so asin cannot yield NaN; the sample y gives −0.8452 / 2 =
		// −0.4226, which maps back to −50°.
		_proj.y = 2.0 * Math.asin (Math.abs (temp) <= 1.0 ? temp : temp > 0.0 ? 1.0 : -1.0);

		double dl;
		// At a pole cos(latitude) is zero, so longitude is set to the central meridian instead of
		// dividing by zero.
		if (Utilities.angleIsHalfPi(Math.abs(_proj.y)))
			dl = 0.0;
		else
			dl = (_proj.x / _ellipsoid.getRadius()) *
				(Math.cos(_proj.y / 2) / Math.cos(_proj.y));
		dl += centralMeridian;
		_proj.x = Utilities.longitude180 (dl);
	}

	public void init() throws ValidationException {
		makeHorizon(centralMeridian, -Math.PI / 2.0, Math.PI / 2.0);
	}

	/**
	 Creates an Quartic Authalic projection.
	 @param ellipsoid The ellipsoid of the projection.
	 @param centralMeridian The central meridian of the projection in radians.
	 @param falseEasting The false easting of the projection in projection space units.
	 @param falseNorthing The false northing of the projection in projection space units.
	 @exception ValidationException Thrown by init().
	 */
	public QuarticAuthalic(Ellipsoid ellipsoid, double centralMeridian, double falseEasting,
		double falseNorthing) throws ValidationException {
		_ellipsoid = ellipsoid;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		this.centralMeridian = centralMeridian;
		init();
	}

	public GeodeticObject createObject (GeodeticRow row, int index)
		throws InvalidRowDataException {
		return new QuarticAuthalic(getSchema(), row, index);
	}

	public Object clone() {
		QuarticAuthalic copy = (QuarticAuthalic) super.clone();
		copy.centralMeridian = centralMeridian;
		copy.falseNorthing = falseNorthing;
		copy.falseEasting = falseEasting;
		// The copy's horizon is rebuilt from the copied meridian; any ValidationException is
		// discarded and the copy is still returned.
		try {
			copy.init();
		}
		catch (ValidationException e) {
		}
		return copy;
	}

	public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] s,
												  int _offset) throws InvalidDataException {
		return new QuarticAuthalic(linearUnit, angularUnit, s, _offset,
											getSchema());
	}

	protected void assignValues() {
		super.assignValues();
		setValue(2, centralMeridian);
		setValue(3, falseEasting);
		setValue(4, falseNorthing);
	}

	private void loadValues() {
		centralMeridian = getValue(2);
		falseEasting = getValue(3);
		falseNorthing = getValue(4);
	}

	public QuarticAuthalic(Unit linearUnit, Unit angularUnit, String[] s,
										int offset, ProjectionSchema schema)
		throws InvalidDataException {
		super(linearUnit, angularUnit, s, offset, schema);
		loadValues();
	}

	public QuarticAuthalic(ProjectionSchema schema, GeodeticRow row,
											int offset) throws InvalidRowDataException {
		super(schema, row, offset);
		loadValues();
	}

	QuarticAuthalic() {
	}
}
