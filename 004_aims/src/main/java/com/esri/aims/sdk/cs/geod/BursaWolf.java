package com.esri.aims.sdk.cs.geod;

/**
 * Represents a Bursa-Wolf (coordinate frame) geocentric datum transformation made of
 * three translations, three rotations and a scale difference.
 */

public class BursaWolf extends BaseDatumTransformation {
	private double xTranslation;
	private double yTranslation;
	private double zTranslation;
	private double xRotation;		// in radians
	private double yRotation;		// in radians
	private double zRotation;		// in radians
	private double scaleDifference;
	private double scaleFactor;
	
	/**
	 * Applies the inverse transformation to a set of geocentric coordinates X, Y and Z.
	 * An iterative process is used to converge on the correct answer.
	 */
	public void inverse( Point3D point ) throws CalculationException {
		// The input is kept so each pass can compare the forward image of the current estimate
		// with it; point holds the running estimate and ends as the result.
		double originalX = point.x;	// save input value
		double originalY = point.y;
		double originalZ = point.z;
		final double TOLERANCE = 1.0e-12;
		double deltaX = 0;
		double deltaY = 0;
		double deltaZ = 0;
		// Each pass applies forward to the estimate and subtracts the residual. At most 50 passes
		// run, and the last estimate is returned with no signal of whether the tolerance was
		// reached.
		int int_count = 0;	// prevent infinite loop in iterative process
		do {
			double tempX = point.x;	// save current result
			double tempY = point.y;
			double tempZ = point.z;
			
			forward( point );	// performs forward calculation on current result
			deltaX = point.x - originalX;	// calculate difference between result and input
			deltaY = point.y - originalY;
			deltaZ = point.z - originalZ;
			
			point.x = tempX - deltaX;	// calculate new result with error between input and calculated
			point.y = tempY - deltaY;
			point.z = tempZ - deltaZ;
			int_count++;
		} while( int_count < 50 &&
			     ( Math.abs( deltaX ) > TOLERANCE || 
			       Math.abs( deltaY ) > TOLERANCE ||
			       Math.abs( deltaZ ) > TOLERANCE ));
	}
	
	/**
	 * Applies the forward transformation to a set of geocentric coordinates X, Y and Z.
	 * No iterative process is used to converge on the correct answer.
	 */
	public void forward( Point3D point ) throws CalculationException {
		// perform calculation and store result in temporary variables to make sure that
		// the calculations do not effect the value of subsequent calculations
		double new_x = xTranslation + scaleFactor * ( point.x - point.y*zRotation + point.z*yRotation );
		double new_y = yTranslation + scaleFactor * ( point.x*zRotation + point.y - point.z*xRotation );
		double new_z = zTranslation + scaleFactor * (-point.x*yRotation + point.y*xRotation + point.z);
		
		// assign calculated values to point structure.
		point.x = new_x;
		point.y = new_y;
		point.z = new_z;
	}
	
	/**
	 * Returns the Well Known Text string for this object.  The rotation angles are
	 * written with their signs reversed.
	 */
	public String getPEString() {
		// Rotations are held in radians, so they are written here converted back to the arc
		// seconds of the row, negated.
		return 
			"METHOD[\"Coordinate_Frame\"], " + 
			"PARAMETER[\"X_Axis_Translation\"," + xTranslation + "], " +
			"PARAMETER[\"Y_Axis_Translation\"," + yTranslation + "], " +
			"PARAMETER[\"Z_Axis_Translation\"," + zTranslation + "], " +
			"PARAMETER[\"X_Axis_Rotation\"," + (-xRotation / 4.84813681109536e-06) + "], " +
			"PARAMETER[\"Y_Axis_Rotation\"," + (-yRotation / 4.84813681109536e-06) + "], " +
			"PARAMETER[\"Z_Axis_Rotation\"," + (-zRotation / 4.84813681109536e-06) + "], " +
			"PARAMETER[\"Scale_Difference\"," + scaleDifference + "]";
	}
	
	/**
	 * Create a GeodeticObject of this type from a given GeodeticRow.
	 */
	public GeodeticObject createObject( GeodeticRow gRow, int delta ) throws InvalidRowDataException {
		// delta is the column where the seven parameters start in gRow.
		return new BursaWolf (gRow, delta);
	}
	
	/**
	 * Create a deep copy of this object.
	 */
	public Object clone() {
		BursaWolf object = (BursaWolf)super.clone();
		
		// Copy the instance variables to the clone..
		object.xTranslation = xTranslation;
		object.yTranslation = yTranslation;
		object.zTranslation = zTranslation;
		object.xRotation = xRotation;
		object.yRotation = yRotation;
		object.zRotation = zRotation;
		object.scaleDifference = scaleDifference;
		// scaleFactor is derived from scaleDifference but copied rather than recomputed, so the
		// two must always change together.
		object.scaleFactor = scaleFactor;
		
		return object;
	}
	
	/**
	 * Create a BursaWolf coordinate transformation initializing it with an GeodeticRow and 
	 * the columnIndex starting point.
	 */
	public BursaWolf (GeodeticRow gRow, int columnIndex) throws InvalidRowDataException {
		// Seven values are read, from columnIndex to columnIndex + 6, so the row needs more than 6
		// + columnIndex columns; columnIndex 2 needs at least 9.
		if ( gRow.getLength() <= ( 6 + columnIndex )) {
			throw new InvalidRowDataException( gRow );
		}
		// Any failure reading or parsing a column, including a null or non-numeric value, becomes
		// InvalidRowDataException before scaleFactor is set.
		try
		{
			xTranslation = Double.parseDouble( gRow.getColumn( 0 + columnIndex ));
			yTranslation = Double.parseDouble( gRow.getColumn( 1 + columnIndex ));
			zTranslation = Double.parseDouble( gRow.getColumn( 2 + columnIndex ));
			// rotations are converted from arc seconds to radians
			xRotation = Double.parseDouble( gRow.getColumn( 3 + columnIndex ) ) * 4.84813681109536e-06;
			yRotation = Double.parseDouble( gRow.getColumn( 4 + columnIndex ) ) * 4.84813681109536e-06;
			zRotation = Double.parseDouble( gRow.getColumn( 5 + columnIndex ) ) * 4.84813681109536e-06;
			// Scale difference is in parts per million: 2.5 gives a scale factor of 1.0000025
			// below.
			scaleDifference = Double.parseDouble( gRow.getColumn( 6 + columnIndex ));
		} catch ( Exception ex ) {
			// convert all parse exception into our exception type
			throw new InvalidRowDataException( gRow );
		}
		// calculated the scale factor to be used in the transformation
		scaleFactor = 1.0e-6 * scaleDifference + 1.0;
	}
	
	/**
	 * package access constructor to allow instances of this class to be created
	 * Without initialization.
	 */
	BursaWolf () {
	}
}
