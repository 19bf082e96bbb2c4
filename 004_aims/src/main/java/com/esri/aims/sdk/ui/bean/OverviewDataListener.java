/*
 * Data listener that redraws the overview map on each grouped data event; it overrides no other
 * callback.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.data.feat.DataAdapter;
import com.esri.aims.sdk.data.feat.DataEvent;

/**@invisible*/
class OverviewDataListener extends DataAdapter
{

    private final OverviewMap map;


    public void grouped( DataEvent e )
    {
        map.redraw( );
    }

    OverviewDataListener( OverviewMap map )
    {
        this.map = map;
    }


}
