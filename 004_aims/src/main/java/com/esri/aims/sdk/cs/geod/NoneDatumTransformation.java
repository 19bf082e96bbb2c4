package com.esri.aims.sdk.cs.geod;

/**
 * This class implements the identity datum transformation for geographic 
 * coordinate systems.
 *  
 */
public class NoneDatumTransformation extends BaseDatumTransformation {
   /**
    * Returns this transformation in well known text format.
    * @return this transformation in well known text format
    */
    public String getPEString(){
        //blank for identity transformation.
        return "";
    }

	/**
	 * The row and column are accepted but never read, because the identity transformation has no
	 * parameters.
	 */
	public GeodeticObject createObject(GeodeticRow row, int num) throws InvalidRowDataException {
		return new NoneDatumTransformation(row, num);	
	}

	/**
	 * Method required to enable cloning of this class
	 */
	public Object clone() {
		// This class adds no state, so the superclass clone is returned unchanged.
		NoneDatumTransformation klon = null;
		klon = (NoneDatumTransformation) super.clone();
		return klon;
	}

	/**
	 * Inverse transformation of a point.  Note, this instance does nothing
	 * @param p point to be transformed
	 * @exception CalculationException if the method cannot compute the transformation
	 */
	public void inverse(Point3D p) throws CalculationException {
	}

	/**
	 * Forward transformation of a point.  Note, this instance does nothing.
	 * @param p point to be transformed
	 * @exception CalculationException if the method cannot compute the transformation
	 */
	public void forward(Point3D p) throws CalculationException {
	}

	/**
	 * Constructor for this class
	 * @param row a database row
	 * @param num index into the row
	 * @exception InvalidRowDataException if the row data is invalid
	 */
	public NoneDatumTransformation(GeodeticRow row,
							  int num)
	throws InvalidRowDataException {
	}


	// package-private constructor
	NoneDatumTransformation() {
	}
}
