package com.esri.aims.sdk.file.shp;

/**
 * Represents shapes consisting of several logical objects that share the same 2D or 3D coordinate list.
 */
public interface MultiPartShape {

	/**
	 * Returns the total number of points in all parts 
	 * @return number of points
	 */
	public int getNumPoints() ;

	/**
	 * Returns the number of parts 
	 * @return number of parts
	 */
	public int getNumParts();

	/**
	 * Return the minimum and maximum value for X-axis 
	 * @return an array of values 
	 */
	public double[] getRangeX();

	/**
	 * Return the minimum and maximum value for Y-axis 
	 * @return an array of values 
	 */
	public double[] getRangeY();

	/**
	 *  Returns all <code>double</code> values for X-axis that are in a particular part of a shape
	 * @param part index
	 * @return an array of values
	 */
    public double[] getX(int part);
    
	/**
	 *  Returns all <code>double</code> values for Y-axis that are in a particular part of a shape
	 * @param part index
	 * @return an array of values
	 */
    public double[] getY(int part);

	/**
	 * Returns value of the point in a shape
	 * @param part in the shape
	 * @param point index of the point
	 * @return values of X
	 */
    public double getXAt(int part, int point);

	/**
	 * Returns value of the point in a shape
	 * @param part in the shape
	 * @param point index of the point
	 * @return values of Y
	 */
    public double getYAt(int part, int point);

	/**
	 * Sets all <code>double</code> values for the X-axis in a particular part<br>
	 * Attention: Values of Y-axis for all parts must be already defined in order to update ranges
	 * @param part of the shape
	 * @param value values for the axis
	 */
    public void setX(int part, double[] value);

	/**
	 * Sets all <code>double</code> values for the Y-axis in a particular part<br>
	 * Attention: Values of X-axis for all parts must be already defined in order to update ranges
	 * @param part of the shape
	 * @param value values for the axis
	 */
    public void setY(int part, double[] value);

	/**
	 * Sets value of the X-axis in a point<br>
	 * Attention: Values of X-axis for all parts must be already defined in order to update ranges
	 * @param part index
	 * @param point index
	 * @param value values for the axis
	 */
    public void setXAt(int part, int point, double value);

	/**
	 * Sets value of the Y-axis in a point<br>
	 * Attention: Values of Y-axis for all parts must be already defined in order to update ranges
	 * @param part of the point
	 * @param point index
	 * @param value values for the axis
	 */
    public void setYAt(int part, int point, double value);

	/**
	 * Returns number of points in a particular part
	 * @param part index
	 * @return number of points in that part
	 */
    public int getNumPoints(int part);

	/**
	 * Sets number of points in a particular part
	 * @param part index
	 * @param numPoints number of points in that part
	 */
    public void setNumPoints(int part, int numPoints);

	/**
	 * Sets number of parts<br>
	 * Any previous values of X- and Y- coordinates are lost and replaced with <code>null</code> values
	 * @param numParts number of parts
	 */
    public void setNumParts(int numParts);

	/**
	 * Gets values from ByteBuffer to shapeContent array
	 */
    public void getValue();

	/**
	 * Puts values from the shapeContent array to ByteBuffer
	 */
    public void putValue();

}
