package com.esri.aims.sdk.cs.geod;

/**
 * Eckert3 projection.
 *
 */
public class Eckert3 extends GenericProjection {
	
    /** 
     * Test main.
     */
 public static void main(String[] args) {
     try {
         Eckert3 ctran =
                 new Eckert3(new Ellipsoid(1., 0.),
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
        double mapY = pt.y / (Math.PI / 2.0);
        mapY *= mapY;
        // mapY is (lat/(pi/2))^2; it is clamped so that a pole, or rounding beyond it, gives 0
        // rather than NaN from sqrt.
        double AA_mapY = (mapY >= 1.0 ? 0.0 : Math.sqrt(1.0 - mapY));
        // Meridians are semi-ellipses: the width factor is 2 at the equator and 1 at the poles.
        pt.x = dlon * xScale * (1.0 + AA_mapY) + falseEasting;
        pt.y = falseNorthing + pt.y * yScale;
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
        pt.y /= yScale;
        // This recovers latitude first, because the x inverse needs the same width factor.
        double mapY = (2.0 * pt.y) / Math.PI;
        mapY *= mapY;
        double AA_mapY = (mapY >= 1.0 ? 0.0 : Math.sqrt(1.0 - mapY));
        pt.x =
                Utilities.longitude180(centralMeridian + (pt.x / xScale / (1.0 + AA_mapY)));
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

        // yScale is twice xScale; both depend on the radius, so init must rerun when it changes.
        xScale = _ellipsoid.getRadius() * 2.0 / constant;
        yScale = _ellipsoid.getRadius() * 4.0 / constant;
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

    public Eckert3(Ellipsoid ellipsoid, double lon0, double falseEasting,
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

        return new Eckert3(getSchema(), row, fileVersion);

    }

    /**
     * Clone method. Clones all member data and re-initializes the object to allow
     * calling code to avoid the initialization overhead.
     * @return a clone of this
     */

    public Object clone() {
        Eckert3 copy = (Eckert3)super.clone();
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

        return new Eckert3(unit, linear, projParms, fileVersion, getSchema());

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

    public Eckert3(Unit unit, Unit linear, String projParms[], int fileVersion,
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

    public Eckert3(ProjectionSchema srcFile, GeodeticRow row,
                   int fileVersion) throws InvalidRowDataException {

        super(srcFile, row, fileVersion);
        loadValues();
    }

    private double yScale;
    private double xScale;
    // sqrt(pi * (4 + pi))
    private static double constant = Math.sqrt(22.43597501544853);
    private double centralMeridian, falseNorthing, falseEasting;

    Eckert3() {
            super();
    }
}
