/*
 * Timer listener that moves a legend toggle to its next animation color and repaints it on each
 * tick, which makes the toggle blink.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**@invisible*/
final class ColorCycleListener implements ActionListener
{

    private final LegendToggle toggle;

    public void actionPerformed( ActionEvent e )
    {
        LegendToggle.advanceColor( toggle );
        toggle.repaint( );
    }


    ColorCycleListener( LegendToggle toggle )
    {
        this.toggle = toggle;
    }


}
