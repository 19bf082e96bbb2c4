package com.esri.aims.sdk.cs.geod;

/**
 * Eckert4 projection.
 *
 */
public class Eckert4 extends GenericProjection {

    /**
     * Convert from geographic coordinates (lat, lon) to plane coordinates (x,y)
     * 
     * @param pt a point with geographic(adjusted) coordinates (in radians);
     *        will be overwritten with XY values on return.
     */
    public void fromGeographic(Point3D pt) throws CalculationException {
        double dlon = Utilities.longitude180(pt.x - centralMeridian);
        // Starting guess theta = lat/2; it solves theta + sin*cos + 2*sin = (2 + pi/2)*sin(lat).
        double theta = pt.y / 2.0;
        double phi = Math.sin(pt.y);
        double deltaTheta, sinTheta, cosTheta;
        // Newton iteration; 3.5707963267948966 is 2 + pi/2
        do {
            sinTheta = Math.sin(theta);
            cosTheta = Math.cos(theta);
            deltaTheta =
                    -(theta + (sinTheta * cosTheta) + (2.0 * sinTheta) - 3.5707963267948966 *
                      phi) / (2.0 * cosTheta * (1.0 + cosTheta));
            theta += deltaTheta;
        } while (Math.abs(deltaTheta) > 1.0e-12);
        pt.x =
                xConstant * _ellipsoid.getRadius() * dlon * (1.0 + Math.cos(theta)) + falseEasting;
        pt.y = yConstant * _ellipsoid.getRadius() * Math.sin(theta) + falseNorthing;
    }

    /**
     * Convert from plane coordinates to geographic coordinates (lat, lon)
     * <p>
     * Basically, just the reverse of fromGeographic
     * 
     * @param pt a point with XY values in meters;
     *        will be overwritten with geographic coordinates on return.
     */

    public void toGeographic(Point3D pt) throws CalculationException {
        pt.y -= falseNorthing;
        pt.x -= falseEasting;
        // asin needs |y| <= yConstant*R, about 1.3265*R; beyond that the result is NaN.
        double theta = Math.asin(pt.y / (yConstant * _ellipsoid.getRadius()));
        double sinTheta = Math.sin(theta);
        double cosTheta = Math.cos(theta);
        pt.y = Math.asin((theta + (sinTheta * cosTheta) + (2.0 * sinTheta)) /
                         3.5707963267948966);
        // Longitude is wrapped here, as in the forward direction.
        pt.x =
 Utilities.longitude180(centralMeridian + pt.x / (xConstant * _ellipsoid.getRadius() * (1.0 + cosTheta)));
    }

    /**
     * Initialize the instance. This method must be called prior to using
     * the projection - it both performs the calculations and validates the
     * member data.
     * 
     * @exception com.esri.aims.sdk.cs.geod.ValidationException indicates
     *            that some part of the initialization was invalid.
     */

    public void init() throws ValidationException {

        double minLat = -Math.PI / 2.0;
        double maxLat = Math.PI / 2.0;
        double lon0 = centralMeridian;
        makeHorizon(lon0, minLat, maxLat);
    }

    /**
     * Constructor for unmapped GeoObjects.
     * 
     * @param ellipsoid The ellipsoid defining the geoid.
     * @param lon0 The reference meridian
     * @param falseEasting In map units
     * @param falseNorthing In map units
     * @exception com.esri.aims.sdk.cs.geod.ValidationException indicates
     *            that some part of the initialization was invalid. */

    public Eckert4(Ellipsoid ellipsoid, double lon0, double falseEasting,
                   double falseNorthing) throws ValidationException {

        _ellipsoid = ellipsoid;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.centralMeridian = lon0;
        init();
    }

    /**
     * Create a GeodeticObject of the same class as this instance,
     * using the supplied schema
     */

    public GeodeticObject createObject(GeodeticRow row,
                                          int fileVersion) throws InvalidRowDataException {

        return new Eckert4(getSchema(), row, fileVersion);

    }

    /**
     * Clone method. Clones all member data and re-initializes the object to allow
     * calling code to avoid the initialization overhead.
     * @return a clone of this
     */

    public Object clone() {
        Eckert4 copy = (Eckert4)super.clone();
        copy.centralMeridian = centralMeridian;
        copy.falseNorthing = falseNorthing;
        copy.falseEasting = falseEasting;
        try {
            copy.init();
        } catch (ValidationException e) {
        }

        return copy;
    }

    /**
     * Create a GeodeticObject of the same class as this instance, using the
     * native schema.
     */

    public GeodeticObject createObject(Unit unit, Unit linear,
                                          String projParms[],
                                          int fileVersion) throws InvalidDataException {

        return new Eckert4(unit, linear, projParms, fileVersion, getSchema());

    }

    /*** overridden from GeodeticObject ***/

    protected void assignValues() {
        super.assignValues();
        setValue(2, centralMeridian);
        setValue(3, falseEasting);
        setValue(4, falseNorthing);
    }

    private void loadValues() {
        centralMeridian = getValue(2);
        falseEasting = getValue(3);
        falseNorthing = getValue(4);
    }

    public Eckert4(Unit unit, Unit linear, String projParms[], int fileVersion,
                   ProjectionSchema schema) throws InvalidDataException {

        super(unit, linear, projParms, fileVersion, schema);
        loadValues();
    }

    /*** end overridden from geodeticObject ***/

    /**
     * Constructor reading the projection parameters from a row of the
     * given schema.
     * 
     * @param srcFile the schema of the row.
     * @param row the row containing the projection parameters.
     * @param fileVersion the version of the file
     * @exception InvalidRowDataException thrown when there is something
     *            wrong with the row. */

    public Eckert4(ProjectionSchema srcFile, GeodeticRow row,
                   int fileVersion) throws InvalidRowDataException {

        super(srcFile, row, fileVersion);
        loadValues();
    }

    // 2 / sqrt(pi * (4 + pi))
    private static double xConstant =
        2.0 / Math.sqrt(22.43597501544853);
    // 2 * sqrt(pi / (4 + pi))
    private static double yConstant =
        2.0 * Math.sqrt(0.43990084648844263);
    private double centralMeridian, falseNorthing, falseEasting;

    Eckert4() {
            super();
    }
}
