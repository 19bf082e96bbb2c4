package com.esri.aims.sdk.cs.geod;

/**
 * This class implements the Mollweide projection.
 *
 */

public class Mollweide extends GenericProjection {

	/**
	 * Method used to convert geographic coordinates to projected 
	 * coordinates using the Mollweide projection.
	  * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 */
	public void fromGeographic(Point3D p) throws CalculationException {
		// Newton iteration for the auxiliary angle
		double beta = p.y;
		// Newton iteration solves β + sin β = π·sin φ for β = 2θ. There is no pass limit: the loop
		// ends only when a step is at most 1e-13.
		double delta;
		do {
			delta = -(beta + Math.sin(beta) - Utilities.PI * Math.sin(p.y)) / (1 + Math.cos(beta));
			beta += delta;
		} while (Math.abs(delta) > 1e-13);
		// Halving turns the auxiliary angle 2θ into θ.
		beta /= 2;
		// xScale/π = 2√2·R/π. On the equator at 180° from the central meridian, x = 2√2·R ≈
		// 2.83·R.
		p.x = xScale / Utilities.PI * Utilities.longitude180(p.x - centralMeridian) * Math.cos(beta) + falseEasting;
		// At a pole θ = π/2, so y = √2·R ≈ 1.414·R plus the false northing.
		p.y = yScale * Math.sin(beta) + falseNorthing;
	}

	/**
	 * Method used to convert projected coordinates to geographic
	 * coordinates using the Mollweide projection.
	 * @param p a three dimensional point represented by a Point3D
	 * @exception CalculationException if the conversion fails
	 */
	public void toGeographic(Point3D p) throws CalculationException {
		p.x -= falseEasting;
		p.y -= falseNorthing;

		// |y| greater than yScale after removing the offset makes asin return NaN.
		double theta = Math.asin(p.y / yScale);
		double temp = theta * 2;
		// This recovers sin φ = (2θ + sin 2θ)/π, the inverse of the Newton equation.
		p.y = Math.asin((temp + Math.sin(temp)) / (Utilities.PI));
		// At y = ±yScale, cos θ is 0, so this division gives an infinite or NaN longitude.
		p.x = Utilities.longitude180(centralMeridian + (Utilities.PI) * p.x / (xScale * Math.cos(theta)));
	}

	/**
	 * Initialize this instance.  Makes sure the input parameters are valid.
	 * @exception ValidationException if initialization fails
	 */
	public void init() throws ValidationException {
		makeHorizon(centralMeridian, -Utilities.HALF_PI, Utilities.HALF_PI);
		// yScale = √2·R and xScale = 2√2·R. They are derived here, so init must rerun after the
		// ellipsoid changes.
		yScale = _ellipsoid.getRadius() * Math.sqrt(2.);
		xScale = _ellipsoid.getRadius() * Math.sqrt(8.);
	}

	/**
	 * Constructor for this class
	 * @param ellipsoid ellipsoid associated with this projection
	 * @param pcenterLong  parameter Central Meridian
	 * @param pfalseEasting parameter False Easting
	 * @param pfalseNorthing parameter False Northing
	 * @exception ValidationException if a coordinate system object cannot be constructed
	 */
	public Mollweide(Ellipsoid ellipsoid,
			double pcenterLong,
			double pfalseEasting,
			double pfalseNorthing)
	throws ValidationException {
		_ellipsoid = ellipsoid;
		falseEasting = pfalseEasting;
		falseNorthing = pfalseNorthing;
		centralMeridian = pcenterLong;
		init();
	}

	/**
	 * Method used to create a Mollweide projection as part
	 * of a coordinate system construction process
	 * @param row text database row containing various coordinate system objects
	 * @param num the column index where the Mollweide projection was encountered
	 * @return the new projection
	 * @exception InvalidRowDataException if the projection cannot be created
	 */
	public GeodeticObject createObject(GeodeticRow row, int num) throws InvalidRowDataException {
		return new Mollweide(this.getSchema(), row, num);	
	}


	/**
	 * Method required to enable cloning of this class
	 */
	public Object clone() {
		Mollweide klon = null;
		try {
			klon = (Mollweide) super.clone();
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
		return new Mollweide(unit, x, objects, num, this.getSchema());
	}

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
	public Mollweide(Unit unit,
			Unit x,
			String objects[],
			int num,
			ProjectionSchema schema) throws InvalidDataException {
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
	public Mollweide(ProjectionSchema schema, GeodeticRow row, int column) throws InvalidRowDataException {
		super(schema, row, column);
		loadParameters();
	}
	

	public String getSchemaKey(){
		return "MOLLWEIDE";
	}
	// ensure user cannot instantiate this class
	Mollweide() {
	}

	/**
	 * Computed in init and never written out by assignValues. clone reruns init to rebuild them.
	 */
	private double xScale;
	private double yScale;
	private double falseEasting;
	private double falseNorthing;
	private double centralMeridian;

}
