package com.esri.aims.sdk.cs.geod;

/**
 * In the <i>Gall projection</i>, the meridians are equidistant vertical straight lines and the parallels
 * are horizontal straight segments. This projection is neither conformal nor equal-area.
 * <p/>
 */

public class GallCylindrical extends GenericProjection {

    /**
     * cos(PI/4), about 0.7071.
     */
    private static double cosQuarterPi = Math.cos(Math.PI / 4.0);

    /**
     * The longitude at the center of the projection.
     */
    private double centralMeridian;

    /**
     * The amount of false shift in the y direction.
     */
    private double falseNorthing;

    /**
     * The amount of false shift in the x direction.
     */
    private double falseEasting;

    /*====================================================================
    Gall cylindrical projection
    ====================================================================*/

    /**
     * Projects geographic coordinates to planar coordinates.
     * <p/>
     * Geographic coordinates are expected to be in units of radians
     * and the result will be in projected map units, typically meters.
     *
     * @param pt The point to process (input/output).
     * @throws CalculationException A problem occurred during the convertion calculatuion.
     * @see #toGeographic toGeographic to convert the points back.
     */
    public void fromGeographic(Point3D pt) throws CalculationException {
        double lam = Utilities.longitude180(pt.x - centralMeridian);
        // Scaling by cos(45 degrees) makes the scale true along the 45-degree parallels.
        pt.x = _ellipsoid.getRadius() * lam * cosQuarterPi + falseEasting;
        // y = R * (1 + cos 45) * tan(lat / 2). At a pole tan(PI/4) = 1, so y is about 1.7071 * R,
        // or about 10888161 m on WGS84, and the poles stay finite.
        pt.y = _ellipsoid.getRadius() * (1.0 + cosQuarterPi) * Math.tan(pt.y / 2.0) + falseNorthing;
    }

    /**
     * Converts projected coordinates to geographic coordinates.
     * <p/>
     * The input coordinates are expected to be in the same type
     * as result for projection, otherwise unpredictable results will occur.
     * <p/>
     * The output coordinates are in the radians.
     *
     * @param pt the point to process (input/output).
     * @throws CalculationException A problem occurred during the convertion calculatuion.
     * @see #fromGeographic fromGeographic to project the points again.
     */
    public void toGeographic(Point3D pt) throws CalculationException {
        pt.y -= falseNorthing;
        pt.x -= falseEasting;
        // 2 * atan keeps the latitude within +-PI.
        pt.y = 2.0 * Math.atan(pt.y / (_ellipsoid.getRadius() * (1.0 + cosQuarterPi)));
        pt.x = Utilities.longitude180(centralMeridian + pt.x / (_ellipsoid.getRadius() * cosQuarterPi));
    }


    /**
     * Initializes the drawable horizon(s) for the projected coodinate system.
     */
    public void init() throws ValidationException {
        makeHorizon(centralMeridian, -Math.PI / 2, Math.PI / 2);
    }

    /**
     * Constructor for <i>Gall</i> cylindrical projection.
     *
     * @param ellipsoid       The reference ellipsoid to be used for projection calculation.
     * @param centralMeridian The longitude of the central meridian.
     * @param falseEasting    The false easting.
     * @param falseNorthing   The false northing.
     */
    public GallCylindrical(Ellipsoid ellipsoid, double centralMeridian,
                           double falseEasting, double falseNorthing) throws ValidationException {
        _ellipsoid = ellipsoid;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.centralMeridian = centralMeridian;
        init();
    }

    /**
     * @param row    The geodetic data object.
     * @param cursor The index of the first object field in the row.
     * @return The geodetic object which is the equivalent to the row and cursor index.
     * @throws InvalidRowDataException
     */
    public GeodeticObject createObject(GeodeticRow row, int cursor) throws InvalidRowDataException {
        return new GallCylindrical(getSchema(), row, cursor);
    }

    public Object clone() {
        GallCylindrical out;

        out = (GallCylindrical) super.clone();

        out.centralMeridian = centralMeridian;
        out.falseNorthing = falseNorthing;
        out.falseEasting = falseEasting;

        try {
            // init rebuilds the horizon for the copied central meridian; a ValidationException is
            // dropped.
            out.init();
        } catch (ValidationException e) {
        }

        return out;
    }

    public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] values, int cursor) throws InvalidDataException {
        return new GallCylindrical(linearUnit, angularUnit, values, cursor, getSchema());
    }

    protected void assignValues() {
        super.assignValues();

        // Slots 2 to 4 must match loadValues.
        setValue(2, centralMeridian);
        setValue(3, falseEasting);
        setValue(4, falseNorthing);
    }

    private void loadValues() {
        centralMeridian = getValue(2);
        falseEasting = getValue(3);
        falseNorthing = getValue(4);
    }

    public GallCylindrical(Unit linearUnit, Unit angularUnit, String[] values, int cursor, ProjectionSchema schema) throws InvalidDataException {
        super(linearUnit, angularUnit, values, cursor, schema);
        loadValues();
    }

    public GallCylindrical(ProjectionSchema schema, GeodeticRow row, int index) throws InvalidRowDataException {
        super(schema, row, index);
        loadValues();
    }

    GallCylindrical() {
    }
}
