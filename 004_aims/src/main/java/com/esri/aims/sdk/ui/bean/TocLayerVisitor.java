/*
 * Layer visitor that sends a LayerEvent with id 0 to the layerset for each visited layer except
 * the layerset itself, and returns true for every layer.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.LayerEvent;
import com.esri.aims.sdk.map.dpy.LayerVisitor;
import com.esri.aims.sdk.map.dpy.Layerset;

final class TocLayerVisitor implements LayerVisitor
{

    private final Toc toc;
    private Layerset layerset;

    public boolean visiting( com.esri.aims.sdk.map.dpy.Layer layer )
    {
        if ( layer != layerset )
        {
            LayerEvent layer_creation_event = new LayerEvent( layer, 0 );
            layerset.processLayerEvent( layer_creation_event );
        }
        return true;
    }


    TocLayerVisitor( Toc toc, Layerset layerset )
    {
        this.toc = toc;
        this.layerset = layerset;
    }


}
