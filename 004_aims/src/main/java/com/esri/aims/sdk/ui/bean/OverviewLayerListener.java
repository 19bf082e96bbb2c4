/*
 * Keeps the overview map in step with layer events. Moves redraw only for layers the overview
 * already has, and removals redraw only when removeLayer returns true. An added layer is taken in
 * only if its name is waiting in the map's pending layers, and that entry is then removed.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.LayerAdapter;
import com.esri.aims.sdk.map.dpy.LayerEvent;

/**@invisible*/
class OverviewLayerListener extends LayerAdapter
{

    private final OverviewMap map;


    public void move( LayerEvent e )
    {
        if ( map.layerExists( e.getLayer( ) ) )
        {
            map.redraw( );
        }
    }


    public void remove( LayerEvent e )
    {
        if ( map.removeLayer( e.getLayer( ) ) )
        {
            map.redraw( );
        }
    }


    public void add( LayerEvent e )
    {
        if ( OverviewMap.getPendingLayers( map ).containsKey(
                e.getLayer( ).getName( ) ) )
        {
            map.addLayer( e.getLayer( ) );
            OverviewMap.getPendingLayers( map ).remove( e.getLayer( ).getName( ) );
        }
    }


    OverviewLayerListener( OverviewMap map )
    {
        this.map = map;
    }


}
