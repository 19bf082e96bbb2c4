/*
 * Counts a legend's data loads in progress from begun and completed events. The check box starts
 * blinking when the count leaves zero and stops when it returns to zero.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.data.feat.DataAdapter;
import com.esri.aims.sdk.data.feat.DataEvent;

/**
 * Blinks the legend's check box while data is loading.
 */
final class LegendDataAdapter extends DataAdapter
{

    private final Legend legend;

    int count;


    /**
     * Synchronized so the zero check and the count change happen as one step. For example, two
     * begun events start the blink once, and only the second completed event stops it.
     */
    private synchronized void adjustCount( int direction )
    {
        if ( direction > 0 )
        {
            if ( count == 0 )
            {
                legend._check.startBlinking( );
            }
        }

        count += direction;

        if ( direction < 0 )
        {
            if ( count == 0 )
            {
                legend._check.stopBlinking( );
            }
        }
    }


    public void completed( DataEvent e )
    {
        adjustCount( -1 );
    }


    public void begun( DataEvent e )
    {
        adjustCount( 1 );
    }


    LegendDataAdapter( Legend legend )
    {
        this.legend = legend;
        count = 0;
    }

}
