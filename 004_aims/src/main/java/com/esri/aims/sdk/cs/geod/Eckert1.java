package com.esri.aims.sdk.cs.geod;

/**
 * An Eckert 1 projection.
 *
 */
public class Eckert1 extends GenericProjection {
	
    /** 
     * Test main.
     */
    public static void main(String[] args) {
        try {
            Eckert1 ctran =
                new Eckert1(new Ellipsoid(1., 0.),
                            Utilities.decimalDegreesToRadians(-90.0),
                            0.0, 0.0);
            Point3D p = new Point3D(Utilities.decimalDegreesToRadians(-75.0),
                            Utilities.decimalDegreesToRadians(-50.0),
                            0.0);
            ctran.fromGeographic(p);
            System.out.println(p.x + "," + p.y);
            ctran.toGeographic(p);
            System.out.println(Utilities.radiansToDecimalDegrees(p.x) + ", " +
                               Utilities.radiansToDecimalDegrees(p.y));
        } catch (Exception e) {}
    }

    /**
     * Convert from geographic coordinates (lat, lon) to plane coordinates (x,y)
     * 
     * @param pt a point with geographic(adjusted) coordinates (in radians);
     *        will be overwritten with XY values on return.
     */
    public void fromGeographic(Point3D pt) throws CalculationException {
        // Longitude is wrapped to [-pi, pi] so points across the antimeridian stay on the map.
        double dlon = Utilities.longitude180(pt.x - centralMeridian);
        pt.x =
                (scaleFactor * dlon) * (1.0 - (Math.abs(pt.y) / Math.PI)) + falseEasting;
        pt.y = scaleFactor * pt.y + falseNorthing;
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
        // pt.y must be converted back to latitude before its use in the width factor below.
        pt.y /= scaleFactor;
        pt.x =
                Utilities.longitude180(centralMeridian + pt.x / (scaleFactor *
                                                                 (1.0 -
                                                                  (Math.abs(pt.y) /
                                                                   Math.PI))));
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

        // scaleFactor depends on the radius, so init must run again after the ellipsoid changes.
        scaleFactor = _ellipsoid.getRadius() * coefficient;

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

    public Eckert1(Ellipsoid ellipsoid, double lon0, double falseEasting,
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

        return new Eckert1(getSchema(), row, fileVersion);

    }

    /**
     * Clone method. Clones all member data and re-initializes the object to allow
     * calling code to avoid the initialization overhead.
     * @return a clone of this
     */

    public Object clone() {
        Eckert1 copy = (Eckert1)super.clone();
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

        return new Eckert1(unit, linear, projParms, fileVersion, getSchema());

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

    public Eckert1(Unit unit, Unit linear, String projParms[], int fileVersion,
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

    public Eckert1(ProjectionSchema srcFile, GeodeticRow row,
                   int fileVersion) throws InvalidRowDataException {

        super(srcFile, row, fileVersion);

        loadValues();
    }
    
    Eckert1() {
            super();
    }

    private double scaleFactor;
    // 2 * sqrt(2 / (3 * pi))
    private static double coefficient = 2.0 * Math.sqrt(0.2122065907891938);
    private double centralMeridian, falseNorthing, falseEasting;
}
