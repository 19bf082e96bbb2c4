package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;

/**
 * A horizon made of two horizons: its pieces are those of the first followed by those of the second.
 */
public class DoubleHorizon implements Horizon {
    private Horizon _first;
    private Horizon _second;

    public DoubleHorizon(Horizon first, Horizon second) {
        _first = first;
        _second = second;
    }

    public int size() {
        return _first.size() + _second.size();
    }

    public FeatureGeometry clip(FeatureGeometry feature, int index) {
        int n = _first.size();
        return index < n ? _first.clip(feature, index) : _second.clip(feature, index - n);
    }

    public boolean inside(double x, double y) {
        return _first.inside(x, y) || _second.inside(x, y);
    }
}
