package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

/**
 * Projection which preserves the scale of distance measurements between the
 * parallels and along the central meridian.
 * <p/>
 * The <i>Equidistant Conic Projection</i> is also called the simple conic projection. This projection
 * preserves distance near the parallels (automatically) and along the central meridian.
 * It maps meridians to straight lines that are spaced according to the true distance between them and
 * maps lines of latitude as concentric arcs. The projection is neither conformal nor
 * equal-area, and distances measured diagonally between points relative to the parallels are not accurate.
 */
public class EquidistantConic extends GenericProjection {
    /**
     * A double that represents the central meridian.
     */
    private double centralMeridian;

    /**
     * The first standard parallel.
     */
    private double standardParallel1;

    /**
     * The second standard parallel.
     */
    private double standardParallel2;

    /**
     * The latitude of the projection origin.
     */
    private double latitudeOfOrigin;

    /**
     * A double representing the amount of false shift in the y direction.
     */
    private double falseNorthing;

    /**
     * A double representing the amount of false shift in the x direction.
     */
    private double falseEasting;

    /**
     * The cone constant.
     */
    private double coneN;

    /**
     * Constant used to compute the radius of a parallel.
     */
    private double parallelConstant;

    /**
     * The radius of the parallel of origin.
     */
    private double originRadius;


    /*====================================================================
    Equidistant conic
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

        double mDist, rho;

        if (_ellipsoid.isSphere()) {
            // rho = R * (G - lat), with G held in parallelConstant.
            rho = _ellipsoid.getRadius() * (parallelConstant - pt.y);

        } else {
            mDist = _ellipsoid.meridianDistance(pt.y);
            // rho = a * G - M, where M is the meridian distance from the equator.
            rho = _ellipsoid.semiMajor() * parallelConstant - mDist;
        }

        // The cone angle is the wrapped longitude scaled by coneN.
        double azi = coneN * Utilities.longitude180(pt.x - centralMeridian);
        pt.x = rho * Math.sin(azi) + falseEasting;
        pt.y = falseNorthing + originRadius - rho * Math.cos(azi);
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

        // Math.atan2 keeps the full quadrant; the signs follow coneN for southern cones.
        double sign = coneN < 0 ? -1.0 : 1.0;
        double azi = Math.atan2(sign * pt.x, sign * (originRadius - pt.y));

        double D = originRadius - pt.y;
        double rho = sign * Math.sqrt(pt.x * pt.x + D * D);

        if (_ellipsoid.isSphere()) {
            pt.y = parallelConstant - rho / _ellipsoid.getRadius();
        } else {
            // M = a * G - rho, which is then taken through the rectifying latitude to the geodetic
            // latitude.
            double M = _ellipsoid.semiMajor() * parallelConstant - rho;
            double sigma = _ellipsoid.meridianDistanceToRectifying(M);
            pt.y = _ellipsoid.rectifyingToLatitude(sigma);
        }

        pt.x = Utilities.longitude180(centralMeridian + azi / coneN);
    }

    /**
     * Initializes the drawable horizon(s) for the projected coodinate system.
     */
    public void init() throws ValidationException {
        // With no ellipsoid the constants and the horizon are left unset.
        if (_ellipsoid == null) {
            return;
        }

        // Parallels symmetric about the equator (both on it included) are rejected: they give
        // coneN = 0, and every division by coneN would fail.
        if (Utilities.angleIsZero(standardParallel1 + standardParallel2)) {
            throw new ValidationMessageException(Resource.getBundleText("ECNorthAndSouth"));
        }

        makeHorizon(centralMeridian, -Math.PI / 2, Math.PI / 2);

        if (_ellipsoid.isSphere()) {
            double cosph1 = Math.cos(standardParallel1);
            // With equal parallels the general formula becomes 0/0, so the single-parallel value
            // sin(lat1) is used.
            if (Utilities.angleIsZero(standardParallel2 - standardParallel1)) {
                coneN = Math.sin(standardParallel1);
            } else {
                // For parallels of 30 and 60 degrees, (0.8660 - 0.5) / 0.5236 gives a coneN of
                // about 0.6990.
                coneN = (cosph1 - Math.cos(standardParallel2)) / (standardParallel2 - standardParallel1);
            }

            // Continuing the example, G = 0.8660 / 0.6990 + 0.5236, which is about 1.7625, in
            // radians of arc.
            parallelConstant = cosph1 / coneN + standardParallel1;
            originRadius = _ellipsoid.getRadius() * (parallelConstant - latitudeOfOrigin);

        } else {
            double r1 = _ellipsoid.m(standardParallel1);
            double r2 = _ellipsoid.m(standardParallel2);
            double c1 = _ellipsoid.meridianDistance(latitudeOfOrigin);

            double sigma1 = _ellipsoid.meridianDistance(standardParallel1);
            double sigma2 = _ellipsoid.meridianDistance(standardParallel2);

            if (Utilities.angleIsZero(standardParallel2 - standardParallel1)) {
                coneN = Math.sin(standardParallel1);
            } else {
                // Meridian distances are lengths, so semiMajor brings the m values to the same
                // scale.
                coneN = _ellipsoid.semiMajor() * (r1 - r2) / (sigma2 - sigma1);
            }

            // G is dimensionless here: m1 / n plus the meridian distance of lat1 in units of a.
            parallelConstant = r1 / coneN + sigma1 / _ellipsoid.semiMajor();
            originRadius = _ellipsoid.semiMajor() * parallelConstant - c1;
        }
    }

    /**
     * Constructor for an Equidistant Conic Projection.  It is needed since, during the object's
     * initialization, the ellipsoidal parameters have to be computed.
     *
     * @param ellipsoid           The reference ellipsoid.
     * @param centralMeridian     The longitude of the central meridian.
     * @param latitudeOfOrigin    The latitude of the origin.
     * @param standardParallel1   The first standard parallel.
     * @param standardParallel2   The second standard parallel.
     * @param falseEasting        The false easting.
     * @param falseNorthing       The false northing.
     * @throws ValidationException If the parameters are invalid.
     */
    public EquidistantConic(Ellipsoid ellipsoid,
                            double centralMeridian,
                            double latitudeOfOrigin,
                            double standardParallel1,
                            double standardParallel2,
                            double falseEasting,
                            double falseNorthing) throws ValidationException {
        _ellipsoid = ellipsoid;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.centralMeridian = centralMeridian;
        this.latitudeOfOrigin = latitudeOfOrigin;
        this.standardParallel1 = standardParallel1;
        this.standardParallel2 = standardParallel2;

        // init reads every parameter, so it must run after all fields are assigned.
        init();
    }

    public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {
        return new EquidistantConic(getSchema(), row, index);
    }

    public Object clone() {
        EquidistantConic out;

        out = (EquidistantConic) super.clone();

        out.centralMeridian = this.centralMeridian;
        out.latitudeOfOrigin = this.latitudeOfOrigin;
        out.standardParallel1 = this.standardParallel1;
        out.standardParallel2 = this.standardParallel2;
        out.falseNorthing = this.falseNorthing;
        out.falseEasting = this.falseEasting;

        // init recomputes coneN and the radii for the copy; a ValidationException is dropped and
        // the copy is still returned.
        try {
            out.init();
        } catch (ValidationException e) {
        }

        return out;
    }

    public GeodeticObject createObject(Unit linearUnit, Unit angularUnit, String[] values, int cursor) throws InvalidDataException {
        return new EquidistantConic(linearUnit, angularUnit, values, cursor, getSchema());
    }

    protected void assignValues() {
        super.assignValues();

        // Slots 2 to 7 must match the indices read in loadValues.
        setValue(2, centralMeridian);
        setValue(3, latitudeOfOrigin);
        setValue(4, standardParallel1);
        setValue(5, standardParallel2);
        setValue(6, falseEasting);
        setValue(7, falseNorthing);
    }

    private void loadValues() {
        centralMeridian = getValue(2);
        standardParallel1 = getValue(4);
        standardParallel2 = getValue(5);
        latitudeOfOrigin = getValue(3);
        falseEasting = getValue(6);
        falseNorthing = getValue(7);
    }

    public EquidistantConic(Unit linearUnit, Unit angularUnit, String[] values, int cursor, ProjectionSchema schema) throws InvalidDataException {
        super(linearUnit, angularUnit, values, cursor, schema);
        // This constructor does not call init itself, so coneN and the radii are not computed
        // here.
        loadValues();
    }

    public EquidistantConic(ProjectionSchema schema, GeodeticRow row, int index) throws InvalidRowDataException {
        super(schema, row, index);
        loadValues();
    }

    EquidistantConic() {
    }
}
