/*
 * Converts longitude and latitude in radians to planar x and y and back, changing the Point3D in
 * place, by quadratic interpolation in a latitude table with 5° steps. init derives the x and y
 * scales and the horizon from the ellipsoid's authalic radius and the central meridian, so it must
 * run after those are set; the four-argument constructor and clone call it. The forward direction
 * reads the table directly. The inverse finds latitude by iterating the forward y formula, then
 * reuses the last row's x factor to recover longitude. Parameter slots 2, 3 and 4 hold the central
 * meridian, false easting and false northing for loadValues and assignValues.
 */
package com.esri.aims.sdk.cs.geod;

public class Robinson extends GenericProjection {
	private double authalicRadius;
	private double yScale;
	private double xScale;
	private double centralMeridian;
	private double falseNorthing;
	private double falseEasting;

	/**
	 * Slots 1 to 20 are filled and slot 0 is never read, because the lowest slot interpolate reads
	 * is i + 1, and i is never negative.
	 */
	private static double[] yCoefficients = new double[21];
	private static double[] xCoefficients = new double[21];

	// Robinson table in 5 degree latitude steps; index 2 is the equator,
	// index 1 mirrors 5 degrees for the interpolation.
	static {
		yCoefficients[1] = -.0620;
		xCoefficients[1] = .9986;

		yCoefficients[2] = .0;
		xCoefficients[2] = 1.;

		yCoefficients[3] = .0620;
		xCoefficients[3] = .9986;

		yCoefficients[4] = .1240;
		xCoefficients[4] = .9954;

		yCoefficients[5] = .1860;
		xCoefficients[5] = .9900;

		yCoefficients[6] = .2480;
		xCoefficients[6] = .9822;

		yCoefficients[7] = .3100;
		xCoefficients[7] = .9730;

		yCoefficients[8] = .3720;
		xCoefficients[8] = .9600;

		yCoefficients[9] = .4340;
		xCoefficients[9] = .9427;

		yCoefficients[10] = .4958;
		xCoefficients[10] = .9216;

		yCoefficients[11] = .5571;
		xCoefficients[11] = .8962;

		yCoefficients[12] = .6176;
		xCoefficients[12] = .8679;

		yCoefficients[13] = .6769;
		xCoefficients[13] = .8350;

		yCoefficients[14] = .7346;
		xCoefficients[14] = .7986;

		yCoefficients[15] = .7903;
		xCoefficients[15] = .7597;

		yCoefficients[16] = .8435;
		xCoefficients[16] = .7186;

		yCoefficients[17] = .8936;
		xCoefficients[17] = .6732;

		yCoefficients[18] = .9394;
		xCoefficients[18] = .6213;

		yCoefficients[19] = .9761;
		xCoefficients[19] = .5722;

		yCoefficients[20] = 1.;
		xCoefficients[20] = .5322;
	}

	static public void main(String[] args) {
		Robinson proj;
		try {
			proj = new Robinson(new Ellipsoid(6371000.0, 0.0), 0.0, 0.0, 0.0);
		} catch (ValidationException e) {
			e.printStackTrace();
			return;
		}
		Point3D p = new Point3D(Utilities.decimalDegreesToRadians(0.1),
										Utilities.decimalDegreesToRadians(38.0),
										0.0);
		try {
			proj.fromGeographic(p);
			System.out.println(p.x + "," + p.y);
			proj.toGeographic(p);
			System.out.println(Utilities.radiansToDecimalDegrees(p.x) + ", " +
									 Utilities.radiansToDecimalDegrees(p.y));
		} catch (CalculationException ignore) {
		}
	}

	/**
	 * Fits a parabola through list[index+1..index+3] centred on list[index+2]. A frac of 0 returns
	 * list[index+2] and a frac of 1 returns list[index+3], so consecutive rows meet. At 38° (i =
	 * 7, frac = 0.6) the y factor is 0.4340 + 0.6·0.0619 − 0.36·0.0001 ≈ 0.4711.
	 */
	private double interpolate(int index, double fractional, double[] list) {
		return (list[index + 2] + fractional * (list[index + 3] - list[index + 1]) / 2.0
				  + fractional * fractional * (list[index + 3] - 2 * list[index + 2] + list[index + 1]) / 2.0
				  );
	}

	public void fromGeographic(Point3D _latlon) throws CalculationException {
		double L = Utilities.longitude180(_latlon.x - centralMeridian);

		// Latitude is clamped to ±90° so the table index cannot exceed 18.
		if (_latlon.y > Math.PI / 2.0)
			_latlon.y = Math.PI / 2.0;
		else if (_latlon.y < -Math.PI / 2.0)
			_latlon.y = -Math.PI / 2.0;

		double index = Math.abs((_latlon.y / Math.PI) * 36.);
		// Subtracting 1e-14 moves exact 5° multiples into the lower interval with a frac of 1. At
		// 90° the index is 18, so i becomes 17 and interpolate reads up to slot 20; an i of 18
		// would read slot 21, past the end of the 21-slot array.
		int i = (int) (index - 1.0e-14);
		double frac = index - i;

		_latlon.x = falseEasting + xScale * interpolate(i, frac, xCoefficients) * L;
		// The sign comes from the original latitude still held in _latlon.y, since only x has been
		// overwritten so far; the table itself covers only the northern half.
		_latlon.y = falseNorthing + yScale * Utilities.signum(_latlon.y) * interpolate(i, frac, yCoefficients);
	}

	public void toGeographic(Point3D _proj) throws CalculationException {
		_proj.y -= falseNorthing;
		_proj.x -= falseEasting;

		double target = Math.abs(_proj.y);
		int i = 1;
		double frac = 0.0;
		int iteration = 0;
		// The first guess treats y as latitude on the authalic sphere. Each pass converts latitude
		// to 5° units (degrees × 0.2), evaluates the forward y, and moves latitude by the residual
		// divided by the radius, never letting it go below zero.
		double latitude = Math.abs(_proj.y / authalicRadius);
		double diff;

		do {
			double value = (latitude*0.2) / (Math.PI / 180.0);
			i = (int)(value - 1.0e-14);
			frac = value - i;
			diff = target - yScale * interpolate(i, frac, yCoefficients);
			latitude += diff/authalicRadius;
			if (latitude < 0.0)
				latitude = 0.0;
			iteration++;
			// The loop stops after 50 passes even if the residual is still above 1e-12, and
			// returns the latest latitude without an exception.
			if (iteration >= 50)
				break;
		} while (Math.abs(diff) > 1.e-12);

		_proj.y = Utilities.signum(_proj.y) * latitude;
		// Longitude uses the x factor at the converged row, is wrapped as in the forward direction,
		// then clamped to ±π.
		_proj.x = Utilities.longitude180(centralMeridian + _proj.x/(xScale*interpolate(i, frac, xCoefficients)));
		if (_proj.x < -Math.PI)
			_proj.x = - Math.PI;
		else if (_proj.x > Math.PI)
			_proj.x = Math.PI;
	}

	public void init() throws ValidationException {
		authalicRadius = _ellipsoid.authalicR();
		xScale = .8487 * authalicRadius;
		yScale = xScale * .5072 * Math.PI;
		makeHorizon(centralMeridian, -Math.PI / 2.0, Math.PI / 2.0);
	}

	/**
	 Creates a Robinson projection.
	 @param ellipsoid The ellipsoid of the projection.
	 @param centralMeridian The central meridian of the projection in radians.
	 @param falseEasting The false easting of the projection in projection space units.
	 @param falseNorthing The false northing of the projection in projection space units.
	 @exception ValidationException Thrown by init().
	 */
	public Robinson(Ellipsoid ellipsoid, double centralMeridian, double falseEasting,
						 double falseNorthing) throws ValidationException {
		_ellipsoid = ellipsoid;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		this.centralMeridian = centralMeridian;
		init();
	}

	public GeodeticObject createObject(GeodeticRow row, int _offset) throws
		InvalidRowDataException {
		return new Robinson( getSchema(), row, _offset);
	}

	public Object clone() {
		// Fields are copied and init is rerun so the scales and horizon match the copy; any
		// ValidationException is discarded.
		Robinson robinson = (Robinson) super.clone();
		robinson.centralMeridian = this.centralMeridian;
		robinson.falseNorthing = falseNorthing;
		robinson.falseEasting = falseEasting;
		try {
			robinson.init();
		} catch (ValidationException e) {
		}
		return robinson;
	}

	public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] s,
												  int _offset) throws InvalidDataException {
		return new Robinson(linearUnit, angularUnit, s, _offset,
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

	public Robinson(Unit linearUnit, Unit angularUnit, String[] s,
											int _offset, ProjectionSchema schema)
		throws InvalidDataException {
		super(linearUnit, angularUnit, s, _offset, schema);
		loadValues();
	}

	public Robinson(ProjectionSchema schema, GeodeticRow row,
											int _offset) throws InvalidRowDataException {
		super(schema, row, _offset);
		loadValues();
	}

	Robinson() {
	}
}
