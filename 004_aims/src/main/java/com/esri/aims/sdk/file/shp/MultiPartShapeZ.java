package com.esri.aims.sdk.file.shp;

/**
 * 
 * Represents shapes consisting of several logical objects that share the same 2D, 3D and M coordinate list.<br>Additionally, the points
 * may have Z coordinate and M coordinate<br><br>
 */
public interface MultiPartShapeZ extends MultiPartShapeM {

	/**
	 * Returns the minimum and maximum value for Z-axis 
	 * @return an array of values 
	 */
	public double[] getRangeZ();

	/**
	 *  Returns all <code>double</code> values of Z for a particular part of the shape
	 * @param part index
	 * @return an array of values
	 */
    public double[] getZ(int part);

    /**
	 * Returns value of Z at a point in a shape
	 * @param part of the shape
	 * @param point index
	 * @return value of Z at a point in a shape
	 */
    public double getZAt(int part, int point);

	/**
	 * Sets value of Z at a point in a shape<br>
	 * Attention: Values of Z for all parts must be already defined in order to update ranges<br>
	 * @param part of the shape
	 * @param point index
	 * @param value of Z
	 */
    public void setZAt(int part, int point, double value);

	/**
	 * Sets all values of Z for a particular part
	 * @param part index
	 * @param value values for the axis
	 */
    public void setZ(int part, double[] value);

}
