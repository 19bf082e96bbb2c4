/*
 * Counts display operations in progress and redraws the overview map only when the running count
 * drops back to zero. For example, after two starts the first finish leaves 1, and the second
 * reaches 0 and redraws.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.DisplayAdapter;
import com.esri.aims.sdk.map.dpy.DisplayEvent;

/**@invisible*/
class OverviewDisplayListener extends DisplayAdapter
{

    private final OverviewMap map;
    int activeCount;

    public synchronized void finish( DisplayEvent e )
    {
        activeCount--;
        if ( activeCount == 0 )
        {
            map.redraw( );
        }
    }


    public synchronized void start( DisplayEvent e )
    {
        activeCount++;
    }


    OverviewDisplayListener( OverviewMap map )
    {
        super( );
        this.map = map;
        activeCount = 0;
    }


}
