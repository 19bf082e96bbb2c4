package com.esri.aims.sdk.cs.geod;

/**
 * Defines a reference ellipsoid.
 * <p/>
 * The ellipsoid is defined by its semi-major axis and its inverse flattening. An inverse
 * flattening of zero defines a sphere.
 */
public class Ellipsoid extends BaseNamedGeodeticObject implements PENamedObject {
    /**
     * Constant defining the ellipsoid for the World Geodetic System of 1984.
     */
    public static final Ellipsoid WGS84 = new Ellipsoid("WGS84", 6378137.0, 298.257223563);

    /**
     * The semi-major axis of the ellipsoid.
     */
    private double semiMajor;

    /**
     * The eccentricity squared of the ellipsoid.
     */
    private double eccentricitySquared;

    /**
     * The eccentricity of the ellipsoid.
     */
    private double eccentricity;

    /**
     * The semi-minor axis of the ellipsoid.
     */
    private double semiMinor;

    private double eccentricityPrimeSquared;
    private double eccentricityPrime;
    private double flattening;
    private double inverseFlattening;


    /**
     * Set only by setParameters; when inverse flattening is 0 the eccentricities, flattening and
     * most series terms are not assigned there.
     */
    private boolean sphere;
    private int peNumber;

    /**
     * Power series tems used to calculate the length of the meridian.
     */
    private double meridianTerm1, meridianTerm2, meridianTerm3, meridianTerm4;
    /**
     * Quarter meridian length in the units of semiMajor.
     */
    private double polarMeridianDistance;

    /**
     * Polynomial terms used to calculate the rectifying latitude
     */
    private double rectifyingTerm1, rectifyingTerm2, rectifyingTerm3, rectifyingTerm4;

    private double authalicTerm1, authalicTerm2, authalicTerm3;

    private double conformalTerm1, conformalTerm2, conformalTerm3, conformalTerm4;
    private double conformalInverseTerm1, conformalInverseTerm2, conformalInverseTerm3, conformalInverseTerm4;

    /**
     * Returns the lookup table of this object.
     */
    public GeodeticTable getTable() {
        return _table;
    }

    public double conformalLatitudeToLatitude(double conformalLat) {
        // Four-term series in e^2 that turns a conformal latitude back into a geodetic one.
        return conformalLat + GeodesyMath.evenSineSeries(conformalLat,
                conformalInverseTerm1,
                conformalInverseTerm2,
                conformalInverseTerm3,
                conformalInverseTerm4);
    }

    public double conformalLatitude(double lat) {
        return lat + GeodesyMath.evenSineSeries(lat,
                conformalTerm1,
                conformalTerm2,
                conformalTerm3,
                conformalTerm4);
    }

    /**
     * Calculates cos(lat) / sqrt(1 - e^2 sin^2(lat)).
     *
     * @param lat The geodetic latitude in radians.
     * @return the computed value.
     */
    public double m(double lat) {
        // On a sphere eccentricity is 0 and this is just cos(lat).
        double s = eccentricity * Math.sin(lat);
        return Math.cos(lat) / Math.sqrt(1.0 - (s * s));
    }

    public double authalicToLatitude(double conformalLat) {
        // Three-term series in e^2 that turns an authalic latitude back into a geodetic one.
        return conformalLat + GeodesyMath.evenSineSeries(conformalLat,
                authalicTerm1,
                authalicTerm2,
                authalicTerm3);
    }

    public double authalicR() {
        // calcQ divides by the eccentricity, so a sphere returns its radius directly.
        if (isSphere()) {
            return getRadius();
        } else {
            // R = a * sqrt(q at the pole / 2).
            return semiMajor * Math.sqrt(calcQ(Math.PI / 2.0) / 2.0);
        }
    }

    public double calcQ(double lat) {
        double sinPhi = Math.sin(lat);
        double eSinPhi = sinPhi * eccentricity;

        // With e = 0 the log term would be infinity times 0, so its limit 2 sin(lat) is returned.
        if (eccentricity == 0.0)
            return 2.0 * sinPhi;
        return ((1.0 - eccentricitySquared) * (sinPhi / (1.0 - (eSinPhi * eSinPhi)) - (1.0 / (2.0 * eccentricity)) * Math.log((1.0 - eSinPhi) / (1.0 + eSinPhi))));
    }

    public double rectifyingToLatitude(double rectifyingLat) {
        return rectifyingLat + GeodesyMath.evenSineSeries(rectifyingLat,
                rectifyingTerm1,
                rectifyingTerm2,
                rectifyingTerm3,
                rectifyingTerm4);
    }

    public double meridianDistanceToRectifying(double m) {
        // m is a length in semiMajor units; a value equal to polarMeridianDistance maps to PI/2.
        return ((Math.PI / 2.0) * m) / polarMeridianDistance;
    }


    public double meridianDistanceToPole() {
        return polarMeridianDistance;
    }

    /**
     * The rectifying latitude is used to compute the location of a point along a meridian
     * when that meridian is defined in terms of a Cartesian grid.
     *
     * @param lat The geodetic latitude in radians.
     * @return The rectifying latitude in radians.
     */
    public double rectifyingLatitude(double lat) {
        // Any latitude whose meridian distance equals polarMeridianDistance maps to PI/2.
        return meridianDistance(lat) * (Math.PI / 2.0) / polarMeridianDistance;
    }

    /**
     * Computes the first derivative of the meridian distance with respect to latitude.
     *
     * @param lat The geodetic latitude in radians.
     * @return The derivative in multiples of the semi-major axis of the ellipsoid.
     */
    public double meridianDistancePrime(double lat) {
        // The coefficients are those of meridianDistance multiplied by 2, 4 and 6 from
        // differentiating, without the semiMajor factor.
        return GeodesyMath.evenCosineSeries(lat,
                meridianTerm1,
                -2.0 * meridianTerm2,
                4.0 * meridianTerm3,
                -6.0 * meridianTerm4);
    }

    /**
     * Computes the meridianal distance on the ellipsoid from the parallel at the equator to
     * a given point along the same meridian.
     *
     * @param lat The geodetic latitude in radians.
     * @return The length of the meridian (between the equator and <i>lat</i>) in the units of the semi-major axis.
     */
    public double meridianDistance(double lat) {
        return semiMajor * (meridianTerm1 * lat +
                GeodesyMath.evenSineSeries(lat,
                        -meridianTerm2,
                        meridianTerm3,
                        -meridianTerm4));
    }

    /*=========================================================
    PENamedObject interface
    */

    public String getPEString() {
        // A sphere is written with an inverse flattening of 0.
        return "SPHEROID[\"" + getPEName() + "\"," + semiMajor() + "," + inverseFlattening() + "]";
    }

    /*====================================================================
    Utility functions
    ====================================================================*/

    /**
     * Calculates the isometric latitude of a given geodetic latitude.
     * The isometric latitude is no longer in radians.
     */
    public double isometricLatitude(double lat) {
        double es = eccentricity;
        double esin = es * Math.sin(lat);
        // With e = 0 the power term is 1 and this reduces to ln(tan(PI/4 + lat/2)); it grows
        // without bound toward the poles.
        return Math.log(Math.tan(Math.PI / 4.0 + lat / 2.0) * Math.pow((1.0 - esin) / (1.0 + esin), es / 2.0));
    }

    /**
     * @param lat The geodetic latitude of interest in radians.
     * @return The radius of curvature of the meridian at that latitude.
     */
    public double radiusOfCurvatureR(double lat) {
        double s = Math.sin(lat);
        double q = 1.0 - (eccentricitySquared * (s * s));

        // q * sqrt(q) is q^1.5; at the equator the result is a * (1 - e^2).
        return semiMajor * (1.0 - eccentricitySquared) / (q * Math.sqrt(q));
    }

    /**
     * Computes the radius of the normal to the ellipsoid.
     *
     * @param lat The geodetic latitude of interest in radians.
     * @return The radius of the prime vertical at that latitude.
     */
    public double radiusOfCurvatureN(double lat) {
        double s = Math.sin(lat);

        // At the equator this equals semiMajor; it grows toward the poles.
        return semiMajor / Math.sqrt(1.0 - eccentricitySquared * (s * s));
    }

    /*=========================================================
    accessors */

    /**
     * Gets the reciprocal of the flattening ratio <i>f</i> of the ellipsoid.
     * The flattening is the difference between the semi-major and semi-minor axes divided by the semi-major axis
     * ((<i>a</i> - <i>b</i>)/<i>a</i>) and the inverse flattening is <i>1</i> / <i>f</i>.
     *
     * @return a double that represents the inverse of the flattening ratio.
     */
    public double inverseFlattening() {
        return inverseFlattening;
    }

    /**
     * Gets the flattening ratio <i>f</i> of the ellipsoid.
     * The flattening is the difference between the semi-major and semi-minor axes divided by the semi-major axis
     * ((<i>a</i> - <i>b</i>)/<i>a</i>).
     *
     * @return The double which represents the flattening ratio.
     */
    public double flattening() {
        return flattening;
    }

    /**
     * @return The double which represents the semi-minor axis.
     */
    public double semiMinor() {
        return semiMinor;
    }

    /**
     * The second eccentricity squared is e'^2 = e^2/(1-e^2).
     *
     * @return the second eccentricity squared of the ellipsoid e'^2.
     * @see #eccentricityPrime for the second eccentricity
     */
    public double eccentricityPrimeSquared() {
        return eccentricityPrimeSquared;
    }

    /**
     * The second eccentricity is e' = e/(1-e^2)^(1/2).
     *
     * @see #eccentricityPrimeSquared for the second eccentricity squared
     */
    public double eccentricityPrime() {
        return eccentricityPrime;
    }

    /**
     * The first eccentricity squared is e^2 = (a^2 - b^2) / a^2; if the flattening
     * is known the simplified form is e^2 = f*(2.0 - f).
     *
     * @return a double which represents the first eccentricity squared.
     * @see #eccentricity for the eccentricity
     */
    public double eccentricitySquared() {
        return eccentricitySquared;
    }

    /**
     * @return A double that represents the first eccentricity.
     * @see #eccentricitySquared for the eccentricity squared
     */
    public double eccentricity() {
        return eccentricity;
    }

    /**
     * @return A double that represents the length a semi-major axis of the ellipsoid.
     */
    public double semiMajor() {
        return semiMajor;

    }

    /*========================================================== */

    private void setParameters(double semiMajorAxis, double inversef) {
        semiMajor = semiMajorAxis;
        inverseFlattening = inversef;
        // Only an exact 0 marks a sphere.
        if (inverseFlattening == 0.0) {
            semiMinor = semiMajor;
            sphere = true;
            meridianTerm1 = 1.0;
            polarMeridianDistance = semiMajor * (Math.PI / 2.0);
        } else {
            sphere = false;
            flattening = 1.0 / inversef;
            // e^2 = 2f - f^2; for WGS84, f = 1/298.257223563 gives e^2 of about 0.0066944.
            eccentricitySquared = 2.0 * flattening - (flattening * flattening);
            eccentricity = Math.sqrt(eccentricitySquared);
            // For WGS84 b is about 6356752.3 m.
            semiMinor = semiMajor * (1.0 - flattening);

            // Second eccentricity
            eccentricityPrimeSquared = eccentricitySquared / (1 - eccentricitySquared);
            eccentricityPrime = Math.sqrt(eccentricityPrimeSquared);

            double e2 = eccentricitySquared * eccentricitySquared;
            double e3 = e2 * eccentricitySquared;
            double e4 = e2 * e2;

            // Power series used for meridian computations on the ellipsoid.
            meridianTerm1 = 1.0 - eccentricitySquared / 4.0 - 3.0 * e2 / 64.0 - 5.0 * e3 / 256.0;
            meridianTerm2 = 3.0 * eccentricitySquared / 8.0 + 3.0 * e2 / 32.0 + 45.0 * e3 / 1024.0;
            meridianTerm3 = 15.0 * e2 / 256.0 + 45.0 * e3 / 1024.0;
            meridianTerm4 = 35.0 * e3 / 3072.0;

            // For WGS84 this is about 10001966 m.
            polarMeridianDistance = semiMajor * meridianTerm1 * (Math.PI / 2.0);

            // Third flattening n = (a - b) / (a + b), since sqrt(1 - e^2) = b / a.
            double n = (1.0 - Math.sqrt(1.0 - eccentricitySquared)) / (1.0 + Math.sqrt(1.0 - eccentricitySquared));
            double n2 = n * n;
            double n3 = n2 * n;
            double n4 = n2 * n2;

            rectifyingTerm1 = 3.0 * n / 2.0 - 27.0 * n3 / 32.0;
            rectifyingTerm2 = 21.0 * n2 / 16.0 - 55.0 * n4 / 32.0;
            rectifyingTerm3 = 151.0 * n3 / 96.0;
            rectifyingTerm4 = 1097.0 * n4 / 512.0;

            // Authalic power series
            authalicTerm1 = eccentricitySquared / 3.0 + 31.0 * e2 / 180.0 + 517.0 * e3 / 5040.0;
            authalicTerm2 = 23.0 * e2 / 360.0 + 251.0 * e3 / 3780.0;
            authalicTerm3 = 761.0 * e3 / 45360.0;

            conformalTerm1 = -(eccentricitySquared / 2.0 + 5.0 * e2 / 24.0 + 3.0 * e3 / 32.0 + 281.0 * e4 / 5760.0);
            conformalTerm2 = 5.0 * e2 / 48.0 + 7.0 * e3 / 80.0 + 697.0 * e4 / 11520.0;
            conformalTerm3 = -(13.0 * e3 / 480.0 + 461.0 * e4 / 13440.0);
            conformalTerm4 = 1237.0 * e4 / 161280.0;

            conformalInverseTerm1 = eccentricitySquared / 2.0 + 5.0 * e2 / 24.0 + e3 / 12.0 + 13.0 * e4 / 360.0;
            conformalInverseTerm2 = 7.0 * e2 / 48.0 + 29.0 * e3 / 240.0 + 811.0 * e4 / 11520.0;
            conformalInverseTerm3 = 7.0 * e3 / 120.0 + 81.0 * e4 / 1120.0;
            conformalInverseTerm4 = 4279.0 * e4 / 161280.0;
        }
    }

    /*========================================================== */

    /**
     * Constructor for reference ellipsoid.
     *
     * @param name              The database primary key for the ellipsoid.
     * @param semiMajorAxis     The length of the semi-major axis (a) in the linear units of the geographic system.
     * @param inverseFlattening The inverse flattening ratio (i.e; 1/f).
     */
    public Ellipsoid(String name, double semiMajorAxis, double inverseFlattening) {
        _name = name;
        setParameters(semiMajorAxis, inverseFlattening);
    }

    /**
     * Constructs an ellipsoid from its semi-major axis and eccentricity squared.
     *
     * @param radius     The semi-major axis
     * @param eccentPhi2 The square of the eccentricity
     * @param sphereDone Only distinguishes this constructor from the one taking the inverse flattening
     */
    public Ellipsoid(double radius, double eccentPhi2, boolean sphereDone) {
        // f = 1 - sqrt(1 - e^2). An eccentricity squared of 0 would give an infinite inverse
        // flattening, so an inverse flattening of 0 is passed instead to flag the sphere.
        setParameters(radius, eccentPhi2 == 0.0 ? 0.0 : 1.0 / (1.0 - Math.sqrt(1.0 - eccentPhi2)));
    }

    public Ellipsoid(double semiMajorAxis, double inverseFlattening) {
        setParameters(semiMajorAxis, inverseFlattening);
    }

    public GeodeticObject createObject(GeodeticRow row, int index) throws InvalidRowDataException {
        return new Ellipsoid(row, index);
    }

    /**
     * Returns the semi-major axis.
     */
    public double getRadius() {
        return semiMajor;
    }

    public boolean isSphere() {
        return sphere;
    }

    public int getPENumber() {
        return peNumber;
    }

    public String getPEName() {
        return getName();
    }

    public Ellipsoid(GeodeticRow row, int index) throws InvalidRowDataException {
        super(row, index);
        // Any failure reading or parsing either column is reported as InvalidRowDataException.
        try {
            semiMajor = Double.parseDouble(row.getColumn(3 + index));
            inverseFlattening = Double.parseDouble(row.getColumn(4 + index));
        } catch (Exception e) {
            throw new InvalidRowDataException(row);
        }
        // Derives every dependent term from the two parsed values.
        setParameters(semiMajor, inverseFlattening);
    }

    Ellipsoid() {
    }

    public Object clone() {
        Object out;

        // The derived terms are recomputed for the copy from its two defining values.
        out = super.clone();
        ((Ellipsoid) out).setParameters(semiMajor, inverseFlattening);

        return out;
    }
}
