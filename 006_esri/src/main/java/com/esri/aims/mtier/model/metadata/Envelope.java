package com.esri.aims.mtier.model.metadata;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;
import org.w3c.dom.Element;

/**
 * Class contains an envelope and a spatial operator used to create a bounding box
 * element.
 */
public class Envelope {
    // Static Constants
    public static final int WITHIN = 0;
    /**
     * These values are the codes understood by operatorToString. Any other value maps to a null
     * string.
     */
    public static final int OVERLAPS = 1;
    public static final int OVERLAPS2 = 2;
    public static final int FUZZYWITHIN = 3;
    public static final int FUZZYEQUALS = 4;

    // Static Toggle States.
    public static boolean flagState;

    // Envelope instance vars
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;
    private int spatialOperator;

    /**
     * Constructor
     *
     */
    public Envelope() {
        // A new envelope has operator -1, so getOpAsString() returns null until an operator is
        // set.
        resetOperator();
    }

    /**
     * Method gets MinX
     *
     * @return minX MinX
     */
    public double getMinX() {
        return this.minX;
    }

    /**
     * Method sets minX
     *
     * @param minX MinX value
     */
    public void setMinX(double minX) {
        this.minX = minX;
    }

    /**
     * Method sets MinY value
     *
     * @param minY Min Y value
     */
    public void setMinY(double minY) {
        this.minY = minY;
    }

    /**
     * Method gets MinY value
     *
     * @return minY
     */
    public double getMinY() {
        return this.minY;
    }

    /**
     * Methods sets Max X value
     *
     * @param maxX Max X value
     */
    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    /**
     * Method gets MaxX
     *
     * @return maxX Max X value
     */
    public double getMaxX() {
        return this.maxX;
    }

    /**
     * Method sets MaxY value
     *
     * @param maxY
     */
    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    /**
     * Method gets MaxY value
     *
     * @return double max Y value
     */
    public double getMaxY() {
        return this.maxY;
    }

    /**
     * Method sets spatial operator value
     */
    public void setSpatialOperator(final int operator) {
        this.spatialOperator = operator;
    }

    /**
     * Method gets spatial operator value
     *
     * @return int
     */
    public int getSpatialOperator() {
        return this.spatialOperator;
    }

    /**
     * Method converts operator to string
     *
     * @return String
     */
    public String getOpAsString() {
        return operatorToString(this.spatialOperator);
    }

    /**
     * Method returns the envelope element
     *
     * @return Element boundingBoxElem
     */
    public Element getEnvelopeElement() throws AXLAttributeException {
        // The arguments go in the order minX, maxX, minY, maxY, which differs from the order of
        // the fields.
        Element boundingBoxElem = MetadataElementFactory.createEnvelopeElement(
            Double.toString(this.minX), Double.toString(this.maxX),
            Double.toString(this.minY), Double.toString(this.maxY), operatorToString(this.spatialOperator)
        );

        return boundingBoxElem;
    }

    /**
     * Method set the operator from the given string
     *
     * @param operator
     */
    public void setOpFromString(final String operator) {
	// A null operator throws NullPointerException. Matching ignores case, so "WITHIN" also sets
	// WITHIN.
	boolean state = Dataset.toggleFlag;
        if (operator.equalsIgnoreCase("within")) {
            this.spatialOperator = WITHIN;
	    // When Dataset.toggleFlag is false, a match returns immediately. Only unmatched strings
	    // get the -1 assignment below.
	    if (!state) {
		return;
	    }
        }

        if (operator.equalsIgnoreCase("overlaps")) {
            this.spatialOperator = OVERLAPS;
	    if (!state) {
		return;
	    }
        }

        if (operator.equalsIgnoreCase("overlaps2")) {
            this.spatialOperator = OVERLAPS2;
  	    if (!state) {
		return;
	    }
        }

        if (operator.equalsIgnoreCase("fuzzywithin")) {
            this.spatialOperator = FUZZYWITHIN;
	    if (!state) {
		return;
	    }
        }

        if (operator.equalsIgnoreCase("fuzzyequals")) {
            this.spatialOperator = FUZZYEQUALS;
  	    if (!state) {
		return;
	    }
       }

        if (!operator.equalsIgnoreCase(operatorToString(this.spatialOperator))) this.spatialOperator = -1;
    }

    /**
     * Method resets the operator
     */
    private void resetOperator() {
        this.spatialOperator = -1;
    }

    /**
     * Method converts integers to string
     *
     * @return String
     */
    private static String operatorToString(int operator) {
        String returnString = null;

        // Unknown codes, including -1, leave returnString null.
        switch (operator) {
        case WITHIN:
            returnString = "within";
            break;

        case OVERLAPS:
            returnString = "overlaps";
            break;

        case OVERLAPS2:
            returnString = "overlaps2";
            break;

        case FUZZYWITHIN:
            returnString = "fuzzywithin";
            break;

        case FUZZYEQUALS:
            returnString = "fuzzyequals";
            break;
        }

        return returnString;
    }
}
