package com.esri.aims.sdk.cs.geod;

/**
 * An Eckert5 projection.
 *
 */
public class Eckert5 extends GenericProjection {
	
    /**
     * Test main.
     */
    public static void main(String[] args) {
        try {
            Eckert5 ctran =
                new Eckert5(new Ellipsoid(1., 0.),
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
        double dlon = Utilities.longitude180(pt.x - centralMeridian);
        // Width factor 1 + cos(lat) is 2 at the equator and 1 at the poles, divided by sqrt(2 +
        // pi), about 2.2675.
        pt.x =
                falseEasting + (_ellipsoid.getRadius() * (1.0 + Math.cos(pt.y)) *
                                dlon) / constant;
        pt.y =
                falseNorthing + (2.0 * _ellipsoid.getRadius() * pt.y) / constant;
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
        // Latitude is recovered before x, since the x inverse needs cos(lat).
        pt.y = constant * pt.y / (2.0 * _ellipsoid.getRadius());
        double theta = (constant * pt.x) / (_ellipsoid.getRadius() *
                                            (1.0 + Math.cos(pt.y)));
        pt.x = Utilities.longitude180(centralMeridian + theta);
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

    public Eckert5(Ellipsoid ellipsoid, double lon0, double falseEasting,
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

        return new Eckert5(getSchema(), row, fileVersion);

    }

    /**
     * Clone method. Clones all member data and re-initializes the object to allow
     * calling code to avoid the initialization overhead.
     * @return a clone of this
     */

    public Object clone() {
        Eckert5 copy = (Eckert5)super.clone();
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

        return new Eckert5(unit, linear, projParms, fileVersion, getSchema());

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

    public Eckert5(Unit unit, Unit linear, String projParms[], int fileVersion,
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

    public Eckert5(ProjectionSchema srcFile, GeodeticRow row,
                   int fileVersion) throws InvalidRowDataException {

        super(srcFile, row, fileVersion);
        loadValues();
    }

    // sqrt(2 + pi)
    private static double constant = Math.sqrt(5.141592653589793);
    private double centralMeridian, falseNorthing, falseEasting;
    
    Eckert5() {
            super();
    }

}
