package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SwatchMouseListener extends MouseAdapter
{

    private final Swatch swatch;


    public void mouseClicked( MouseEvent me )
    {
        // Every click, of any button or count, becomes a TocEvent with id SWATCH that carries the
        // legend, the swatch and the mouse event, and is fired on the legend's Toc.
        TocEvent pass = new TocEvent ( Swatch.getLegend(swatch).getToc(), TocEvent.SWATCH,
                                                             Swatch.getLegend(swatch),
                                                             swatch, me );

        // pass event to Toc
        Swatch.getLegend(swatch).getToc().fireTocEvent( pass );
    }



    SwatchMouseListener( Swatch swatch )
    {
        this.swatch = swatch;
    }

}
