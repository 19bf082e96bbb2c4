package com.esri.aims.sdk.file.shp;

/**
 * 
 * Represents shapes consisting of several logical objects that share the same 2D, 3D and M coordinate list.
 */
public interface MultiPartShapeM extends MultiPartShape {

	/**
	 * Returns the minimum and maximum value for M-axis 
	 * @return an array of values 
	 */
    public double[] getRangeM();

	/**
	 *  Returns all <code>double</code> values of M for a particular part of the shape
	 * @param part index
	 * @return an array of values
	 */
    public double[] getM(int part);

    /**
	 * Returns value of M at a point in a shape
	 * @param part of the shape
	 * @param point index
	 * @return value of M at a point in a shape
	 */
    public double getMAt(int part, int point);

	/**
	 * Sets value of M at a point in a shape<br>
	 * Attention: Values of M for all parts must be already defined in order to update ranges<br>
	 * @param part of the shape
	 * @param point index
	 * @param value of M
	 */
    public void setMAt(int part, int point, double value);

	/**
	 * Sets all values of M for a particular part
	 * @param part index
	 * @param value values for the axis
	 */
    public void setM(int part, double[] value);

}
