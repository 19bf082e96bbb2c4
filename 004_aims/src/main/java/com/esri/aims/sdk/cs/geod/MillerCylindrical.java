package com.esri.aims.sdk.cs.geod;

/**
 * This class implements the Miller Cylindrical projection.
 *
 */

public class MillerCylindrical extends GenericProjection {

	/**
	 * Method used to convert geographic coordinates to projected 
	 * coordinates using the Miller spherical projection.
	 * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 */
	public void fromGeographic(Point3D p) throws CalculationException {
		// x is the radius times the longitude from the central meridian, wrapped into ±180
		// degrees.
		p.x = falseEasting +
		_ellipsoid.getRadius()*Utilities.longitude180(p.x - centralMeridian);
		// Latitude is scaled by 0.8 before a Mercator-style formula is applied.
		// (R/1.6)·ln((1+s)/(1-s)) equals 1.25·R·ln tan(π/4 + 0.4φ). At ±90° sin(72°) ≈ 0.951, so y
		// stays finite.
		double sinLat = Math.sin(0.8 * p.y);
		p.y =  falseNorthing +  (_ellipsoid.getRadius() / 1.6) * Math.log( (1 + sinLat )
				/ (1 - sinLat));
	}

	/**
	 * Method used to convert projected coordinates to geographic
	 * coordinates using the Miller spherical projection.
	 * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 */
	public void toGeographic(Point3D p) throws CalculationException {
		// The false offsets are removed in place before the inverse is applied.
		p.y -=(falseNorthing);
		p.x-=(falseEasting);
		p.x =
			Utilities.longitude180(centralMeridian +  (p.x / _ellipsoid.getRadius()));
		// This inverts the forward formula. At y = 0, atan(exp(0)) is π/4, and 2.5·π/4 ≈ 1.9635
		// equals latitudeOffset, so the equator maps back to latitude 0.
		p.y = 2.5 *
		( Math.atan( Math.exp( 0.8*p.y/_ellipsoid.getRadius()))) -
		latitudeOffset;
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
	 * @param pfalseEasting parameter False Easting
	 * @param pfalseNorthing parameter False Northing
	 * @exception ValidationException if a coordinate system object cannot be constructed
	 */
	public MillerCylindrical(Ellipsoid ellipsoid,
			double pcenterLong,
			double pfalseEasting,
			double pfalseNorthing)
	throws ValidationException {
		// All fields must be set before init, because init reads centralMeridian.
		_ellipsoid = ellipsoid;
		falseEasting = pfalseEasting;
		falseNorthing = pfalseNorthing;
		centralMeridian = pcenterLong;
		init();
	}

	/**
	 * Method used to create a MillerCylindrical projection as part
	 * of a coordinate system construction process
	 * @param row text database row containing various coordinate system objects
	 * @param num the column index where the MillerCylindrical projection was encountered
	 * @return the new projection
	 * @exception InvalidRowDataException if the projection cannot be created
	 */
	public GeodeticObject createObject(GeodeticRow row, int num) throws InvalidRowDataException {
		return new MillerCylindrical(this.getSchema(), row, num);	
	}

	/**
	 * Method required to enable cloning of this class
	 */
	public Object clone() {
		// The parameters are copied and init is rerun for the copy. A ValidationException is
		// ignored, and the copy is still returned.
		MillerCylindrical klon = null;
		try {
			klon = (MillerCylindrical) super.clone();
			klon.centralMeridian = centralMeridian;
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
		return new MillerCylindrical(unit, x, objects, num, this.getSchema());
	}

	/**
	 * There is no standard parallel, so the false easting and northing take slots 3 and 4.
	 * loadParameters must read them in the same order.
	 */
	protected void assignValues() {
		super.assignValues();
		setValue(2, centralMeridian);
		setValue(3, falseEasting);
		setValue(4, falseNorthing);
	}
	private void loadParameters() {
		centralMeridian=getValue(2);
		falseEasting=getValue(3);
		falseNorthing=getValue(4);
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
	public MillerCylindrical(Unit unit,
			Unit x,
			String objects[],
			int num,
			ProjectionSchema schema)
	throws InvalidDataException {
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

	public MillerCylindrical(ProjectionSchema schema, GeodeticRow row, int column) throws InvalidRowDataException {
		super(schema, row, column);
		loadParameters();
	}

	// ensure user cannot instantiate this class
	MillerCylindrical() {
	}

	/**
	 * This value is static and shared by all instances. It is subtracted after the 2.5·atan step
	 * in toGeographic.
	 */
	private static double latitudeOffset = 1.9634954084936207;
	private double falseEasting;
	private double falseNorthing;
	private double centralMeridian;

}
