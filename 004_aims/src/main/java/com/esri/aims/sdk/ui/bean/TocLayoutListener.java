/*
 * Change listener that lays out the Toc's legend container again whenever a change event arrives.
 */
package com.esri.aims.sdk.ui.bean;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TocLayoutListener implements ChangeListener
{

    private final Toc toc;

    public void stateChanged( ChangeEvent ce )
    {
        Toc.getLegendContainerOf( toc ).doLayout( );
    }

    TocLayoutListener( Toc toc )
    {
        this.toc = toc;
    }

}
