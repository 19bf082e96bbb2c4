/*
 * Zooms the map out: an empty rectangle widens the extent around its point by the default factor,
 * and a dragged one is grown through invert.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;

public class ZoomOut extends ZoomRect
{

    public Envelope invert(Envelope e, Envelope extent)
    {
        Envelope fv = e.getEnvelope();
        double d = extent.width / e.width;
        double d1 = extent.height / e.height;
        // Picks whichever ratio is nearer 1, then grows by its square. Example: extent 1000 by 800
        // and rectangle 250 by 400 give ratios 4 and 2; 2 is nearer, so grow gets 4.
        double d2 = (d > 1.0D ? d : 1.0D / d) < (d1 > 1.0D ? d1 : 1.0D / d1) ? d : d1;
        d = d2 * d2;
        fv.grow(d);
        return fv;
    }

    protected void rubberbandCompleted()
    {
        try
        {
            Envelope fv = (Envelope)getGeometry();
            Envelope extent = _map.getExtent();
            if(fv.isEmpty())
            {
                fv.width = extent.width * getDefaultZoomFactor();
                fv.height = extent.height * getDefaultZoomFactor();
                fv.x -= 0.5D * fv.width;
                fv.y -= 0.5D * fv.height;
            } else
            {
                fv = invert(fv, extent);
            }
            _map.setExtent(fv);
        }
        catch(Exception exception)
        {
        }
    }
}
