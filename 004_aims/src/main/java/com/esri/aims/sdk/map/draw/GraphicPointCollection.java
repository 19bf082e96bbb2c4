package com.esri.aims.sdk.map.draw;

/**
 * An array of x, y coordinates for internal (package) use.
 */

public class GraphicPointCollection {
	/**
	 * Both arrays start at 1000 entries. resize replaces them only to grow them, and it drops the
	 * old contents.
	 */
	private int[] xCoords = new int[1000];
	private int[] yCoords;
	private int capacity;

    /**
     * Array of Y coordinates
     *
     * @return        Array of Y coordinates
     */

    public int[] getY() {
        return yCoords;
    }

    /**
     * Array of X coordinates
     *
     * @return        Array of X coordinates
     */

    public int[] getX() {
        return xCoords;
    }


    /**
     * Callers must fetch getX and getY again after a resize, because earlier references point to
     * the old arrays.
     */
    protected void resize(int size){
 if (capacity < size){
            xCoords = new int[size];
            yCoords = new int[size];
            capacity = size;
         }
     }


    /**
     * GraphicPointCollection constructor.
     * Create an empty GraphicPointCollection object.
     */

    public GraphicPointCollection() {
    	yCoords = new int[1000];
        capacity = 1000;
    }
}
