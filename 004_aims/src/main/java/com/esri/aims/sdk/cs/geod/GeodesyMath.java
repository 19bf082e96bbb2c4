package com.esri.aims.sdk.cs.geod;

/**
 * Provides common mathematical functions.
 *
 */
public class GeodesyMath
{
    /** Return the result of a cosine series */
    public static final double evenCosineSeries(double angle, double c0, double c1,
            double c2, double c3)
    {
        // This computes c0 + c1 cos2a + c2 cos4a + c3 cos6a in nested form in cos2a, using cos4a =
        // 2c^2-1 and cos6a = 4c^3-3c.
        double cosine = Math.cos(2.0 * angle);
        return c0 - c2 + cosine * (c1 - 3.0 * c3 + cosine * (2.0 * c2 + cosine * (4.0 * c3)));
    }
    
    /** Return the result of a cosine series */
    public static final double evenCosineSeries(double angle, double c0, double c1,
            double c2, double c3, double c4)
    {
        double cosine = Math.cos(2.0 * angle);
        // This adds c4 cos8a, using cos8a = 8c^4 - 8c^2 + 1.
        return c0 - c2 + c4 + cosine * (c1 - 3.0 * c3
               + cosine * (2.0 * c2 - 8.0 * c4 + cosine * (4.0 * c3 + 8.0 * c4 * cosine)));
    }
    
    /** Return the result of a sine series */
    public static final double oddSineSeries(double angle, double c0, double c1,
            double c2, double c3)
    {
        double sine = Math.sin(angle);
        double sineSquared = sine * sine;
        // This computes c0 sin a + c1 sin3a + c2 sin5a + c3 sin7a as a polynomial in sin a.
        return sine * (c0 + 3.0 * c1 + 5.0 * c2 + 7.0 * c3
                + sineSquared * (-4.0 * c1 - 20.0 * c2 - 56.0 * c3
                + sineSquared * (16.0 * c2 + 112.0 * c3 - 64.0 * c3 * sineSquared)));
    }
    
    /** Return the result of a sine series */
    public static final double evenSineSeries(double angle, double c0, double c1,
            double c2, double c3)
    {
        double cosine = Math.cos(2.0 * angle);

        // This computes c0 sin2a + c1 sin4a + c2 sin6a + c3 sin8a, with sin2a factored out.
        return Math.sin(2.0 * angle) * (c0 - c2 + cosine * (2.0 * c1 - 4.0 * c3
               + cosine * (4.0 * c2 + 8.0 * c3 * cosine)));
    }
    
    /** Return the result of a sine series */
    public static final double evenSineSeries(double angle, double c0, double c1,
            double c2)
    {
        double cosine = Math.cos(2.0 * angle);

        // This computes c0 sin2a + c1 sin4a + c2 sin6a, where sin6a = sin2a (4c^2 - 1).
        return Math.sin(2.0 * angle) * (c0 - c2 + cosine * (2.0 * c1 + cosine * 4.0 * c2));
    }
    
    /**
     * No such thing as an instance of this class.
     */
    private GeodesyMath()
    {
    }
}
