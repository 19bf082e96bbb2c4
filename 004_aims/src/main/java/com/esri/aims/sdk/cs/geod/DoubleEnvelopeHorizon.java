package com.esri.aims.sdk.cs.geod;

/**
 * Two rectangular horizons sharing one latitude range, e.g. the two sides of a range split at the antimeridian.
 */
public class DoubleEnvelopeHorizon extends DoubleHorizon {

    public DoubleEnvelopeHorizon(double minx1, double maxx1, double minx2, double maxx2, double miny, double maxy) {
        super(new EnvelopeHorizon(minx1, maxx1, miny, maxy), new EnvelopeHorizon(minx2, maxx2, miny, maxy));
    }

    public DoubleEnvelopeHorizon(double minx, double split, double maxx, double miny, double maxy) {
        this(minx, split, split, maxx, miny, maxy);
    }
}
