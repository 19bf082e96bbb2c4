package com.esri.aims.sdk.cs.geod;

/**
 * This class implements the Mercator projection.
 *
 */

public class Mercator extends GenericProjection {

	/**
	 * Method used to convert geographic coordinates to projected 
	 * coordinates.
	 * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 * @see com.esri.aims.sdk.cs.geod.Point3D
	 */
	public void fromGeographic(Point3D p) throws CalculationException {
		// Angles are in radians. The sphere uses getRadius, while the ellipsoid uses semiMajor
		// plus a correction term.
		double lat = p.y;
		double lon = p.x;

		if (_ellipsoid.isSphere()) {
			// x is scaled by scaleFactor from init, so the standard parallel is shown at true
			// scale.
			p.x = _ellipsoid.getRadius() * Utilities.longitude180(lon - centralMeridian) * scaleFactor + falseEasting;
			// Within 1e-13 of a pole, tan(π/4 + lat/2) is infinite, so y is clamped to ±1e30 with
			// the sign of lat.
			if (Math.abs(lat) + 1e-13 >= Utilities.HALF_PI){
				p.y = Utilities.signum(lat)*1E30;
			}
			else{
				// With φ = 45°: tan(67.5°) ≈ 2.414 and ln ≈ 0.881, so y ≈ 0.881·k·R plus the false
				// northing.
				p.y = falseNorthing + scaleFactor * _ellipsoid.getRadius() * Math.log( Math.tan( Utilities.QUARTER_PI + lat/2 ));
			}
		} else {
			// esphi = e·sin φ, used in the ellipsoidal correction factor below.
			double esphi = _ellipsoid.eccentricity() * Math.sin(lat);
			p.x = _ellipsoid.semiMajor() * Utilities.longitude180(lon - centralMeridian) * scaleFactor + falseEasting;
			if (Math.abs(lat) + 1e-13 >= Utilities.HALF_PI){
				p.y = Utilities.signum(lat)*1E30;
			}
			else {
				// The factor ((1 - e sin φ)/(1 + e sin φ))^(e/2) adjusts the spherical tan term
				// for the ellipsoid.
				p.y = falseNorthing + scaleFactor * _ellipsoid.semiMajor() *
					Math.log( Math.tan(Utilities.QUARTER_PI + lat/2 ) *
							Math.pow((1.0 - esphi)/(1.0 + esphi), _ellipsoid.eccentricity()/2));
			}
		}
	}

	/**
	 * Method used to convert projected coordinates to geographic 
	 * coordinates.
	 * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 * @see com.esri.aims.sdk.cs.geod.Point3D
	 */
	public void toGeographic(Point3D p) throws CalculationException {
		// Offsets and scale are removed first, so the formulas below work on unscaled coordinates.
		p.y -= falseNorthing;
		p.x -= falseEasting;
		p.y /= scaleFactor;
		p.x /= scaleFactor;
		double ts = Math.exp(-p.y/_ellipsoid.semiMajor());
		// This first estimate is the exact spherical inverse. For a sphere no iteration follows.
		double phi = Utilities.HALF_PI - 2 *Math.atan(ts);
		if (!_ellipsoid.isSphere()) {
			double halfEccentricity = _ellipsoid.eccentricity() / 2;
			// Fixed-point iteration stops once the change is at most 1e-12, or after 50 passes. No
			// exception is raised if it has not converged, and the last estimate is used.
			int iter = 0;
			double prev;
			do {
				iter++;
				prev=phi;
				double esphi = _ellipsoid.eccentricity() * Math.sin( phi );
				phi = Utilities.HALF_PI - 2. * Math.atan(ts*Math.pow((1.-esphi)/(1.+esphi), halfEccentricity ));
			}
			while ((Math.abs(prev - phi) > 1e-12) && (iter < 50));
			// the iteration is limited to 50 passes
		}
		p.y = phi;
		p.x = Utilities.longitude180(centralMeridian + p.x / _ellipsoid.semiMajor());
	}

	/**
	 * Initialize this instance.  Makes sure the input parameters are valid.
	 * @exception ValidationException if initialization fails
	 */
	public void init() throws ValidationException {
		// With no ellipsoid, neither scaleFactor nor the horizon is set.
		if (_ellipsoid==null){
			return;
		}
		// scaleFactor is derived here, not stored as a parameter. init must rerun whenever
		// standardParallel or the ellipsoid changes, and clone does so.
		if (!_ellipsoid.isSphere()) {
			double esphi = Math.sin(standardParallel)*_ellipsoid.eccentricity();
			scaleFactor = Math.cos(standardParallel) / Math.sqrt( 1.0 - esphi*esphi );
		} else {
			// Sphere: k = cos(standardParallel), e.g. 1 at the equator and 0.5 at 60°.
			scaleFactor = Math.cos(standardParallel);
		}
		// The latitude limits stop 1e-8 radians short of ±π/2, where y would be unbounded.
		makeHorizon(centralMeridian, -1.5707963167948966, 1.5707963167948966);
	}

	/**
	 * Constructor for this class
	 * @param ellipsoid ellipsoid associated with this projection
	 * @param pcenterLong  parameter Central Meridian
	 * @param pstandParallel parameter Standard Parallel
	 * @param pfalseEasting parameter False Easting
	 * @param pfalseNorthing parameter False Northing
	 * @exception ValidationException if a coordinate system object cannot be constructed
	 */
	public Mercator( Ellipsoid ellipsoid,
			double pcenterLong,
			double pstandParallel,
			double pfalseEasting,
			double pfalseNorthing ) throws ValidationException {
		_ellipsoid = ellipsoid;
		falseEasting = pfalseEasting;
		falseNorthing = pfalseNorthing;
		centralMeridian = pcenterLong;
		standardParallel = pstandParallel;
		init();
	}

	/**
	 * Method used to create a Mercator projection as part
	 * of a coordinate system construction process
	 * @param row text database row containing various coordinate system objects
	 * @param num the column index where the projection was encountered
	 * @return the new projection
	 * @exception InvalidRowDataException if the projection cannot be created
	 */
	public GeodeticObject createObject(GeodeticRow row, int num) throws InvalidRowDataException {
		return new Mercator(getSchema(), row, num);	
	}


	/**
	 * Method required to enable cloning of this class
	 */
	public Object clone() {
		Mercator klon = null;
		try {
			klon = (Mercator) super.clone();
			klon.centralMeridian = centralMeridian;
			klon.standardParallel = standardParallel;
			klon.falseNorthing = falseNorthing;
			klon.falseEasting = falseEasting;
			klon.init();
		} catch (ValidationException ex) {
			// ignored
		}
		return klon;
	}
	/**
	 * Creates a new projection from units and parameter strings.
	 * @param unit a unit passed to the projection
	 * @param x a second unit passed to the projection
	 * @param objects array of strings to use as parameters
	 * @param num index of the array to use
	 * @return the projection
	 * @exception InvalidDataException if the projection cannot be created
	 */
	public GeodeticObject createObject(Unit unit, Unit x, String[] objects, int num) throws InvalidDataException {
		return new Mercator(unit, x, objects, num, getSchema());
	}
	protected void assignValues() {
		super.assignValues();
		setValue(2, centralMeridian);
		setValue(3, standardParallel);
		setValue(4, falseEasting);
		setValue(5, falseNorthing);
	}

	private void loadParameters() {
		centralMeridian=getValue(2);
		standardParallel=getValue(3);
		falseEasting=getValue(4);
		falseNorthing=getValue(5);
	}

	/**
	 * Creates a new projection from units and parameter strings.
	 * @param unit a unit passed to the projection
	 * @param x a second unit passed to the projection
	 * @param objects array of strings to use as parameters
	 * @param num index of the array to use
	 * @param schema a projection schema
	 * @exception InvalidDataException if the projection cannot be created
	 */
	public Mercator(Unit unit, Unit x, String objects[], int num, ProjectionSchema schema) throws InvalidDataException {
		super(unit, x, objects, num, schema);
		loadParameters();
	}

	/**
	 * Creates a new projection as part of the construction of a coordinate system.
	 * @param schema a projection schema
	 * @param row text database row containing various coordinate system objects
	 * @param column the column index of this projection
	 * @exception InvalidRowDataException if the projection cannot be created
	 */

	public Mercator(ProjectionSchema schema, GeodeticRow row, int column) throws InvalidRowDataException {
		super(schema, row, column);
		loadParameters();
	}

	// ensure user cannot instantiate this class
	Mercator() {
	}

	/**
	 * scaleFactor is computed in init and is not written out by assignValues.
	 */
	private double scaleFactor;
	private double falseEasting;
	private double falseNorthing;
	private double centralMeridian;
	private double standardParallel;

}
