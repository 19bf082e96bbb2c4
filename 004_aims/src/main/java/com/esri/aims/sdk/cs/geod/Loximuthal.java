package com.esri.aims.sdk.cs.geod;

/**
 * This class implements the Loximuthal projection.
 *
 */
public class Loximuthal extends GenericProjection {
	
	//test code
	public static void main(String args []){
		// Test driver: projects one point and inverts it in place, printing both results. Any
		// exception is swallowed, so a failure prints nothing.
		try {
			Loximuthal l = new Loximuthal(new Ellipsoid(1.0, 0.0), 
										  Utilities.decimalDegreesToRadians(-90), 
										  Utilities.decimalDegreesToRadians(-10), 
										  0.0, 
										  0.0);
			
			Point3D p = new Point3D(Utilities.decimalDegreesToRadians(-75), 
									Utilities.decimalDegreesToRadians(-50), 
									0.0);
			
			// fromGeographic overwrites p, so toGeographic on the same object should print back
			// roughly -75, -50.
			l.fromGeographic(p);
			System.out.println(p.x + "," + p.y);
			l.toGeographic(p);
			System.out.println(Utilities.radiansToDecimalDegrees(p.x) + ", " + Utilities.radiansToDecimalDegrees(p.y));
			
		} catch (Exception e) {
			// do nothing
		}
		
	}
		
	
	/**
	 * Method used to convert geographic coordinates to projected 
	 * coordinates using the Loximuthal projection.
	 * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 */
	public void fromGeographic(Point3D p) throws CalculationException {
		// Angles are in radians, as the test driver's conversions show. Longitude is taken
		// relative to the central meridian and wrapped into ±180 degrees.
		double lon, lat;

		// Transform input geographic to internal cartesian
		lon = Utilities.longitude180(p.x - centralMeridian);
		lat = p.y;

		// When lat equals the standard parallel, both (lat - standardParallel) and the log ratio
		// below are zero, giving 0/0. The limit x = R·lon·cos(standardParallel), y = 0, plus the
		// false easting and northing, is used instead. Further down, a latitude at ±90 degrees
		// is moved 1e-12 toward the equator, because tan(π/4 + lat/2) is infinite or zero there.
		if (Utilities.angleIsZero(standardParallel - lat)) {
			p.x = falseEasting + _ellipsoid.getRadius() * lon * Math.cos(standardParallel);
			p.y = falseNorthing;
			return; 
		}

		// check for latitude or longitude overflow

		if (Utilities.angleIsHalfPi(Math.abs(lat)))
			lat -= (Utilities.signum(lat) * 1e-12);

		// Project into Loximuthal

		p.x = falseEasting + _ellipsoid.getRadius() * lon * (lat - standardParallel) / Math.log( 
				Math.tan(Utilities.QUARTER_PI + lat / 2.0) / 
				Math.tan(Utilities.QUARTER_PI + standardParallel / 2.0));
		// y grows linearly with the latitude difference. With R = 1, standardParallel = -10° and
		// lat = -50°, y = -40° in radians, about -0.698.
		p.y = falseNorthing + _ellipsoid.getRadius() * (lat - standardParallel);
	}

	/**
	 * Method used to convert projected coordinates to geographic
	 * coordinates using the Loximuthal projection.
	  * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 */
	public void toGeographic(Point3D p) throws CalculationException {
		double lon, lat;
		// The offsets are removed from p in place, and p ends up holding the geographic result.
		p.y -= falseNorthing;
		p.x -= falseEasting;
		// y = 0 means lat is the standard parallel. The inline assignment sets lat, and the
		// forward 0/0 limit is inverted.
		if (Utilities.angleIsZero(p.y)) {
			lon = p.x / (_ellipsoid.getRadius() * 
					Math.cos(lat = standardParallel));  
		} else {
			// This inverts y = R·(lat - standardParallel).
			lat = (p.y / _ellipsoid.getRadius() + standardParallel);
			// This inverts the forward x formula, using the same log ratio evaluated at the
			// recovered latitude.
			lon = p.x / ((lat - standardParallel) * _ellipsoid.getRadius())
			* Math.log(Math.tan(Utilities.QUARTER_PI + lat / 2.) /
					Math.tan(Utilities.QUARTER_PI + standardParallel / 2.0));
		}
		
		// The result is wrapped back into ±180 degrees around the central meridian.
		p.x = Utilities.longitude180(centralMeridian + lon);
		p.y = lat;
	}
	
	/**
	 * Initialize this instance.  Makes sure the input parameters are valid.
	 * @exception ValidationException if initialization fails
	 */
	public void init() throws ValidationException {
		// The horizon covers the full latitude range on both sides of the central meridian.
		makeHorizon(centralMeridian, -Utilities.HALF_PI, Utilities.HALF_PI);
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
	public Loximuthal(Ellipsoid ellipsoid,
					  double pcenterLong,
					  double pstandParallel,
					  double pfalseEasting,
					  double pfalseNorthing) throws ValidationException {
		// All fields must be set before init, because init reads centralMeridian.
		_ellipsoid = ellipsoid;
		falseEasting = pfalseEasting;
		falseNorthing = pfalseNorthing;
		centralMeridian = pcenterLong;
		standardParallel = pstandParallel;
		init();
	}

	/**
	 * Method used to create a Loximuthal projection as part
	 * of a coordinate system construction process
	 * @param row text database row containing various coordinate system objects
	 * @param num the column index where the Loximuthal projection was encountered
	 * @exception InvalidRowDataException if the projection cannot be created
	 */
	public GeodeticObject createObject(GeodeticRow row, int num) throws InvalidRowDataException {
		return new Loximuthal(this.getSchema(), row, num);	
	}


	/**
	 * Method required to enable cloning of this class
	 */
	public Object clone() {
		// The parameters are copied and init is rerun so the copy builds its own horizon. A
		// ValidationException from init is ignored, and the copy is still returned.
		Loximuthal klon = null;
		try {
			klon = (Loximuthal) super.clone();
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
		return new Loximuthal(unit, x, objects, num, getSchema());
	}

	/**
	 * Slots 2 to 5 must stay in the same order as loadParameters reads them.
	 */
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
	public Loximuthal(Unit unit,
					  Unit x,
					  String objects[],
					  int num,
					  ProjectionSchema schema)
	throws InvalidDataException {
		// The superclass fills the parameter values first, so loadParameters has something to
		// read.
		super(unit,x,objects,num,schema);
		loadParameters();
	}

	/**
	 * Creates a new projection as part of the construction of a coordinate system.
	 * @param schema a projection schema
	 * @param row text database row containing various coordinate system objects
	 * @param column the column index of this projection
	 * @exception InvalidRowDataException if the projection cannot be created
	 */
	public Loximuthal(ProjectionSchema schema, GeodeticRow row, int column) throws InvalidRowDataException {
		super(schema, row, column);
		loadParameters();
	}

	// ensure user cannot instantiate this class
	Loximuthal() {
	}

	private double falseEasting;
	private double falseNorthing;
	private double centralMeridian;
	private double standardParallel;

}
