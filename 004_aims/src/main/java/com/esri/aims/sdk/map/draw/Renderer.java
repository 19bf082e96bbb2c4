/*
 * Declares what a feature-layer renderer offers: AXL reading and writing, the fields its queries
 * need, its largest symbol size and a legend swatch. It also offers drawing at three scopes, one
 * feature, a cursor of features or the features a query filter selects, each taking a draw mode
 * and able to be interrupted.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;

/**
 * A renderer draws the features of a feature layer with symbols, and describes itself as a
 * legend and in AXL.
 * @see BaseRenderer
 */
public interface Renderer extends LegendInfo, Cloneable {

    void drawSwatch ( Graphics2D g, Feature fNeedPreview, int width, int height );

    void fromAXL ( ElementNode axl ) throws IOException;

    ElementNode toAXL ( XmlDocument doc ) throws IOException;

    Fields getQueryFields ();

    Dimension getMaximumSymbolSize ();

    void drawFeature ( Graphics2D g, Feature f, int drawMode ) throws InterruptedException;

    void drawCursor ( Graphics2D g, Cursor c, int drawMode ) throws InterruptedException;

    void draw ( Graphics2D g, QueryFilter qf, int drawMode ) throws InterruptedException;

    FeatureLayer getLayer ();

    void setLayer ( FeatureLayer layer );

    /**
     * Redeclared here because Cloneable alone leaves clone protected, so callers holding a
     * Renderer could not otherwise copy it.
     */
    Object clone ();
}
