package com.esri.aims.sdk.cs.geod;

/**
 * Projection is neither conformal nor equal area.
 * <p/>
 * The <i>Equirectangular projection</i> (cylindrical, sometimes called the Plate Carree or Carte Parallelogrammatique or
 * Equidistant Cylindrical Projection).  The Equirectangular projection is similar to the Mercator with the exception
 * that spacing between parallels of constant latitude is equal and constant (lat/lon grid).
 * <p/>
 * Parallels of latitude are projected as parallel straight lines with uniform spacing.
 * Meridians of longitude are projected as regularly spaced vertical lines.
 */
public class EquidistantCylindrical extends GenericProjection {
    /**
     * The longitude at the center of the projection.
     */
    private double centralMeridian;

    /**
     * The parallel along which scale is accurate.
     */
    private double standardParallel;

    /**
     * The cosine of the standard parallel.
     */
    private double cosStandardParallel;

    /**
     * The amount of false shift in the y direction.
     */
    private double falseNorthing;

    /**
     * The amount of false shift in the x direction.
     */
    private double falseEasting;

    /*====================================================================
    Plate carree projection
    ====================================================================*/

    /**
     * Plate Carree Projection projects geographic coordinates to planar coordinates.
     * <p/>
     * Geographic coordinates are expected to be in units of radians
     * and the result will be in projected map units, typically meters.
     *
     * @param pt The point to process (input/output).
     * @throws CalculationException A problem occurred during the convertion calculatuion.
     * @see #toGeographic toGeographic to convert the points back.
     */
    public void fromGeographic(Point3D pt) throws CalculationException {
        // x = R * lon * cos(standardParallel); with a standard parallel of 0 and lon = PI on
        // WGS84, x is about 20037508 m plus the false easting.
        pt.x = _ellipsoid.getRadius() * Utilities.longitude180(pt.x - centralMeridian) * cosStandardParallel + falseEasting;
        // Always uses the semi-major axis, so this is spherical even on an ellipsoid.
        pt.y = _ellipsoid.getRadius() * pt.y + falseNorthing;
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
        pt.x -= falseEasting;
        pt.y -= falseNorthing;
        pt.y = pt.y / _ellipsoid.getRadius();
        // A standard parallel of +-PI/2 makes cosStandardParallel 0, so this divides by zero.
        pt.x = Utilities.longitude180(centralMeridian + pt.x / (_ellipsoid.getRadius() * cosStandardParallel));
    }

    /**
     * Initializes the drawable horizon(s) for the projected coodinate system.
     */
    public void init() throws ValidationException {
        makeHorizon(centralMeridian, -Math.PI / 2, Math.PI / 2);
        // Cached value; anything that changes standardParallel must run init again before
        // projecting.
        cosStandardParallel = Math.cos(standardParallel);
    }

    /**
     * Constructor for an Equidistant Cylindrical Projection.  It is needed since, during the object's
     * initialization, the ellipsoidal parameters have to be computed.
     *
     * @param ellipsoid           The reference ellipsoid.
     * @param centralMeridian     The longitude of the central meridian.
     * @param standardParallel    The standard parallel.
     * @param falseEasting        The false easting.
     * @param falseNorthing       The false northing.
     * @throws ValidationException If the parameters are invalid.
     */
    public EquidistantCylindrical(Ellipsoid ellipsoid,
                                  double centralMeridian,
                                  double standardParallel,
                                  double falseEasting,
                                  double falseNorthing) throws ValidationException {
        _ellipsoid = ellipsoid;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.centralMeridian = centralMeridian;
        this.standardParallel = standardParallel;
        init();
    }

    public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {
        return new EquidistantCylindrical(getSchema(), row, index);
    }

    public Object clone() {
        EquidistantCylindrical out;

        out = (EquidistantCylindrical) super.clone();

        out.standardParallel = standardParallel;
        out.centralMeridian = centralMeridian;
        out.falseNorthing = falseNorthing;
        out.falseEasting = falseEasting;

        // init refreshes cosStandardParallel for the copy; a ValidationException is dropped.
        try {
            out.init();
        } catch (ValidationException e) {
        }

        return out;
    }

    public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] values, int cursor) throws InvalidDataException {
        return new EquidistantCylindrical(linearUnit, angularUnit, values, cursor, getSchema());
    }

    protected void assignValues() {
        super.assignValues();

        // Slots 2 to 5 must match loadValues.
        setValue(2, centralMeridian);
        setValue(3, standardParallel);
        setValue(4, falseEasting);
        setValue(5, falseNorthing);
    }

    private void loadValues() {
        centralMeridian = getValue(2);
        standardParallel = getValue(3);
        falseEasting = getValue(4);
        falseNorthing = getValue(5);
    }

    public EquidistantCylindrical(Unit linearUnit, Unit angularUnit, String[] values, int cursor, ProjectionSchema schema) throws InvalidDataException {
        super(linearUnit, angularUnit, values, cursor, schema);
        // This constructor does not call init itself, so cosStandardParallel is not computed here.
        loadValues();
    }

    public EquidistantCylindrical(ProjectionSchema schema, GeodeticRow row, int index) throws InvalidRowDataException {
        super(schema, row, index);
        loadValues();
    }

    EquidistantCylindrical() {
    }
}
