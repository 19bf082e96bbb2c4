package com.esri.aims.sdk.cs.geod;

/**
 * The Cassini projection, with separate solutions for the sphere and the ellipsoid.
 */

public class Cassini extends GenericProjection {

	private double centralMeridian;		// radians
	private double originLatitude;		// radians
	private double falseEasting;
	private double falseNorthing;
	
	// meridian distance of the origin latitude, computed by init()
	private double originMeridianDistance;
	
	/**
	 * Apply the Cassini projection to a point.  The geographic coordinates are in radians.
	 */
	public void fromGeographic( Point3D point ) throws CalculationException {
		// The sphere branch uses closed-form formulas; the ellipsoid branch a series in A
		// truncated at A^5.
		if( _ellipsoid.isSphere() == true ) {
			final double deltaLambda = Utilities.angle180( point.x - centralMeridian );
			final double cosLatSinDelta = Math.cos( point.y ) * Math.sin( deltaLambda );
			point.x = falseEasting + _ellipsoid.getRadius() *  Math.asin( cosLatSinDelta );
			// atan keeps the latitude term within ±π/2 before originLatitude is subtracted.
			point.y = falseNorthing + _ellipsoid.getRadius() * ( Math.atan( Math.tan(point.y)/Math.cos( deltaLambda )) - originLatitude );
		} else {
			// radius of curvature in the prime vertical at the latitude
			final double reference = _ellipsoid.radiusOfCurvatureN( point.y );
			
			// temporary variables used in the calculations.
			double T = Math.tan( point.y );
			// T is the square of tan(latitude).
			T *= T;
			// deltaLongitude holds cos(latitude) here, not a longitude difference; A is the
			// longitude offset scaled by it, and its square feeds c.
			double deltaLongitude = Math.cos( point.y );
			final double A = Utilities.angle180( point.x - centralMeridian ) * deltaLongitude;
			
			deltaLongitude *= deltaLongitude;
			final double c = _ellipsoid.eccentricitySquared() * deltaLongitude / ( 1 - _ellipsoid.eccentricitySquared());
			final double meridianDistance = _ellipsoid.meridianDistance( point.y );
			
			// Use temporary variables to avoid calculations using results that are changing.
			double new_x = falseEasting + reference * ( A - T*(A*A*A)/6 - (8 - T + 8*c)*T*((A*A*A)*(A*A))/120);
			
			// tan(point.y) still reads the input latitude because point.y is overwritten only
			// afterwards.
			double new_y = falseNorthing + meridianDistance - originMeridianDistance + reference * Math.tan( point.y ) * ((A*A)/2 + (5 - T + 6*c)*((A*A)*(A*A))/24);
			
			// Assign calculated values to return structure.
			point.x = new_x;
			point.y = new_y;
		}
	}
	
	/**
	 * Apply the inverse Cassini projection function to a point.  The units of the result
	 * from the public version of this method (toGeographic) are radians.
	 */
	public void toGeographic( Point3D point ) throws CalculationException {
		// input conditioning -- adjust using false easting and false northing
		point.x -= falseEasting;
		// From here point is modified in place, in both branches.
		point.y -= falseNorthing;

		if( _ellipsoid.isSphere() == true ) {
			final double delta_x = point.x / _ellipsoid.getRadius();
			final double delta_y = point.y / _ellipsoid.getRadius() + originLatitude;
			point.y = Math.asin( Math.sin( delta_y ) * Math.cos( delta_x ));
			// The longitude is not wrapped; the atan term keeps its offset from centralMeridian
			// within ±π/2.
			point.x = centralMeridian + Math.atan( Math.tan( delta_x ) / Math.cos( delta_y ));
		} else {
			// meridian distance of the point
			double M_1 = originMeridianDistance + point.y;

			// rectifying latitude
			double Phi_1 = _ellipsoid.meridianDistanceToRectifying( M_1 );

			// footpoint latitude
			Phi_1 = _ellipsoid.rectifyingToLatitude( Phi_1 );
			
			// Phi_1 is the footpoint latitude, whose meridian distance equals the origin's plus
			// the adjusted y.
			final double Rp = _ellipsoid.radiusOfCurvatureR( Phi_1 );
			final double R_1 = _ellipsoid.radiusOfCurvatureN( Phi_1 );
			final double tanPhi = Math.tan( Phi_1 );
			final double T = tanPhi * tanPhi;
			// D is the adjusted easting over the prime-vertical radius at the footpoint; D2 to D5
			// are its powers for the series.
			final double D = point.x / R_1;
			final double D2 = D * D;
			final double D3 = D2 * D;
			final double D4 = D2 * D2;
			final double D5 = D2 * D3;

			// Use temporary variables to avoid calculations using results that are changing.
			double new_y = Phi_1 - R_1 * tanPhi / Rp * ( D2/2 - (1 + 3*T)*D4/24 );
			// The offset is divided by cos(Phi_1), so it grows without bound as the footpoint
			// nears a pole.
			double new_x = centralMeridian + ( D - T*D3/3 + (1 + 3*T)*T*D5/15 ) / Math.cos( Phi_1 );
			
			// save results
			point.x = new_x;
			point.y = new_y;
		}
	}
	
	/**
	 * Complete the setup of this coordinate transformation based on the data member settings.
	 */
	public void init() throws ValidationException {
		
		// Without an ellipsoid no horizon is built and originMeridianDistance keeps its previous
		// value, with no exception.
		if ( _ellipsoid == null ) {
			return;
		}
		
		final double EastWidth = -Math.PI/2;
		final double EastHeight = Math.PI/2;
		final double TopHemisphere = -Math.PI/2;
		final double BottonHemisphere = Math.PI/2;
		
		// Both bound pairs span π/2 either side; only the first pair is shifted by
		// centralMeridian.
		makeHorizon( TopHemisphere + centralMeridian,
					 BottonHemisphere + centralMeridian,
					 EastWidth, EastHeight );
		
		// setup the temporary fields needed to use the projection.
		originMeridianDistance = _ellipsoid.meridianDistance( originLatitude );
	}
	
	/**
	 * Create a GeodeticObject of this type from a given GeodeticRow.
	 */
	public GeodeticObject createObject( GeodeticRow gRow, int delta ) throws InvalidRowDataException {
		return new Cassini( getSchema(), gRow, delta );
	}

	/**
	 * Create a deep copy of this object.
	 */
	public Object clone() {
		Cassini object = (Cassini)super.clone();
		
		// copy the values of the member variables to the clone.
		object.centralMeridian = centralMeridian;
		object.originLatitude = originLatitude;
		object.falseEasting = falseEasting;
		object.falseNorthing = falseNorthing;
		
		// make sure the final state of the object is set up properly
		try {
			// originMeridianDistance is not copied; init recomputes it. A ValidationException is
			// ignored, so the clone is returned even if setup fails.
			object.init();
		} catch ( ValidationException e ) {}
 
		return object;
	}
	/**
	 * Returns a new Cassini object with the same schema but initialized with the given Geodetic parameters.
	 */
	public GeodeticObject createObject( Unit lin_unit, Unit deg_unit, String[] data, int delta ) throws InvalidDataException {
		return new Cassini( lin_unit, deg_unit, data, delta, getSchema() );
	}

	/**
	 * Called to puts values into the values array (inherited) 
	 * about what we think the values are an what is there meaning.
	 * This is called before the elements are saved
	 */
	protected void assignValues() {
		// let base class write to the array first
		super.assignValues();
		// record the parameters related to this projection schema.
		setValue( 2, centralMeridian );
		// Slots 2 to 5 are read back by loadParameters with the same indices; changing one side
		// requires changing the other.
		setValue( 3, originLatitude );
		setValue( 4, falseEasting );
		setValue( 5, falseNorthing );
	}
	
	/**
	 * After the parameters have been assigned, read the values array
	 * created by the base classes and perform the proper mapping.
	 */

	private void loadParameters() {
		// load this object's member variables with values specified in parameters
		centralMeridian = getValue( 2 );
		originLatitude = getValue( 3 );
		falseEasting = getValue( 4 );
		falseNorthing = getValue( 5 );
	}

	/**
	 * Creates a Cassini projection from the given units and parameter data.
	 */

	public Cassini( Unit lin_unit, Unit deg_unit, String[] data, int delta, ProjectionSchema schema ) throws InvalidDataException {
		super( lin_unit, deg_unit, data, delta, schema );

		// init is not called here, so originMeridianDistance stays zero and no horizon is built
		// until init runs.
		loadParameters();
	}
	
	/**
	 * Initialize a new object creating this Cassini coordinate transformation from GeodeticRow and 
	 * column index data table.  The GeodeticRow must represent a projection with appropriate
	 * schema name and parameters that coorespond to the project.
	 */
	public Cassini( ProjectionSchema schema, GeodeticRow gRow, int delta ) throws InvalidRowDataException {
		super( schema, gRow, delta );
		
		// As above, init must still be called before use.
		loadParameters();
	}
	
	/**
	 * Angles must already be in radians, matching the fields; a null ellipsoid makes init skip
	 * setup without error.
	 */
	public Cassini( Ellipsoid ellipsoid, double centralMeridian, double originLatitude,
		double falseEasting, double falseNorthing ) throws ValidationException {
			
		// Copy the parameters to the internal representation.  It is the responsibility of
		// of the caller to resolve the units before calling this constructor.  Note that
		// no validation is performed on the arguments -- not even that they are non-null.
		this._ellipsoid = ellipsoid;
		this.originLatitude = originLatitude;
		this.centralMeridian = centralMeridian;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		
		// perform initialization to final state.
		init();
	}
	
	/**
 	 * package access constructor to allow instances of this class to be created
	 * Without initialization.
	 */
	Cassini () {
	}
}
