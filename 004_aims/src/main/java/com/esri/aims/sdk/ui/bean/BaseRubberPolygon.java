package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Renderer;

/**
 * Rubber polygon.  This class extends {@link BaseRubberPolyline} and overrides
 * {@link BaseRubberBand#getGeometry(Transform)} and provides a polygon geometry.
 *
 */
public class BaseRubberPolygon extends BaseRubberPolyline
{

    /**
     * Compute the geometry of this rubber band.
     * @param t coordinate system transformation.
     * @return a Polygon.
     */
    public FeatureGeometry getGeometry(Transform t) {
        // The collection already includes the current mouse position and repeats the first vertex,
        // so the ring is closed.
        PointCollection collection = makePolygonPoints(t);
        BaseRing ring = new BaseRing(collection);
        // One polygon with a single exterior ring and no holes.
        BasePolygon polygon = new BasePolygon(1);
        polygon.setExteriorRing(ring, 0);
        return polygon;
    }

    /**
     * Gets the default renderer for this object.
     * @see BaseRubberBand#getDefaultRenderer()
     * @return a default renderer
     */
    public Renderer getDefaultRenderer() {
        return getDefaultPolygonRenderer();
    }


}
