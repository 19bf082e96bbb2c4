/*
 * Zooms the map to the dragged rectangle; an empty one zooms in around its point by the default
 * zoom factor.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.geom.Rectangle2D;

public class ZoomIn extends ZoomRect
{
    protected void rubberbandCompleted()
    {
        try
        {
            Envelope envelope = (Envelope)getGeometry();
            if(envelope.isEmpty())
            {
                Rectangle2D.Double extent = _map.getExtent();
                // Example: a 1000 by 500 extent and factor 2 give 500 by 250, and the corner moves
                // back by half that size so the old x and y become the centre.
                envelope.width = extent.width / getDefaultZoomFactor();
                envelope.height = extent.height / getDefaultZoomFactor();
                envelope.x -= 0.5D * envelope.width;
                envelope.y -= 0.5D * envelope.height;
            }
            _map.setExtent(envelope);
        }
        catch(Exception exception)
        {
        }
    }
}
