/*
 * Answers identify queries for one layer of an AEWeb source. It turns the centre of a spatial
 * filter's envelope into a pixel of the client's current map image and asks the service which
 * feature lies there. The layer's fields come from a row fetched when AEWeb adds the layer. A hit
 * row becomes a feature through AEWeb's helpers. Search needs the client to already hold an extent
 * and image size, which AEWeb's getImageURL sets before requesting a map.
 */
package com.esri.aims.sdk.client.mo;

import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.map.img.BaseFeatureClassProxy;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.IteratorCursor;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.LinkedList;

/**
 * A feature class for the ArcWeb layer type.
 */
final class WebFeatureClass extends BaseFeatureClassProxy
{
    private final AEWeb web;
    
    /**
     * Identifies the feature at the centre of a spatial filter's geometry.
     * Other filters, or a filter with a where clause, yield an empty cursor.
     */
    public Cursor search(QueryFilter filter)
    {
        // Starts empty, so other filters, missing map state, no hit or a failed request all return
        // a cursor with no features.
        BaseCursor cursor = new EmptyCursor();
        if (filter instanceof SpatialFilter && filter.getWhereClause() == null) {
            SpatialFilter spatialFilter = (SpatialFilter)filter;
            // Without a current extent and image size the map-to-pixel transform cannot be built.
            if (AEWeb.getClient(web).getExtent() != null && AEWeb.getClient(web).getImageSize() != null) {
                RectangularShape env = spatialFilter.getGeometry().getEnvelope();
                double x = env.getCenterX();
                double y = env.getCenterY();
                
                Point point = new Point(x,y);
                // Maps world coordinates to pixels of the last requested image, so the point
                // matches what the service drew.
                Transform transform = BaseDisplayTransform.create(AEWeb.envelopeOf(web, AEWeb.getClient(web).getExtent()), AEWeb.getClient(web).getImageSize());
                
                java.awt.Point p = new java.awt.Point();
                // Stores the transformed location rounded to whole pixel coordinates.
                p.setLocation(transform.transform(point,null));
                
                try {
                    AERow row=AEWeb.getClient(web).AEIdentify(getName(), p.x, p.y);
                    // An empty row means nothing was found at that pixel.
                    if (row.getCount() > 0) {
                        BaseFeature feature = AEWeb.featureFromRow(web, row);
                        LinkedList list = new LinkedList();
                        list.add(feature);
                        cursor = new IteratorCursor(list.iterator());
                    }
                }
                catch (Exception e) {
                    // Errors are logged and swallowed, and the empty cursor is returned.
                    MessageCentre.get().log(this, e);
                }
            }
        }
        return cursor;
    }
    
    /**
     * Creates a feature class proxy for the named layer, taking its fields
     * from the specified row.
     */
    WebFeatureClass(AEWeb web, String itini, int featureType, AERow row)
        throws IOException
    {
        super(itini, featureType);
        this.web = web;
        // Each row value is parsed as a name=value pair, and a value with no name throws.
        setFields(AEWeb.fieldsFromRow(web, row));
    }
}
