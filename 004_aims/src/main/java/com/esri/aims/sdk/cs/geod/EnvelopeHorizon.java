/*
 * Acts as one rectangular horizon: clip drops features wholly outside, returns wholly inside ones
 * unchanged and clips the rest to the rectangle.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;

public class EnvelopeHorizon extends Envelope implements Horizon {

    public int size() {
        return 1;
    }

    public FeatureGeometry clip(FeatureGeometry feature, int index) {
        Envelope featureBounds = feature.getEnvelopeByRef();

        // Skip if it is all outside
        if (featureBounds.clem_disjointEnvelope(this))
            return null;

        // Shortcut in case it does not need clipping
        if (featureBounds.clem_insideEnvelope(this))
            return feature;


        return feature.clip(this);
    }

    public boolean inside(double x, double y) {
        return !clem_disjointPoint(x, y);
    }

    public EnvelopeHorizon(double minx, double maxx, double miny, double maxy) {
        // Min and max bounds become origin plus extent, e.g. x from 2 to 5 gives width 3.
        super(minx, miny, maxx - minx, maxy - miny);
    }
}
