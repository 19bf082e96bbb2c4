/*
 * Mouse listener that flips the legend toggle on every mouse release, of any button.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**@invisible*/
final class LegendToggleMouseListener extends MouseAdapter
{

    private final LegendToggle toggle;

    public void mouseReleased( MouseEvent me )
    {
        toggle.toggle( );
    }

    LegendToggleMouseListener( LegendToggle toggle )
    {
        this.toggle = toggle;
    }

}
