/*
 * Swing timer firing every 300 ms that runs only while it has listeners: addListener starts it
 * before the first listener is added, and removeListener stops it once the last one is removed.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/** 
 * A {@link javax.swing.Timer} which is used only for legend
 * icon blinking.
*
 * @invisible
 */
final class BlinkTimer extends Timer
{

    private final Legend legend;

    synchronized void removeListener( ActionListener listener )
    {
        removeActionListener( listener );
        if ( listenerList.getListenerCount() == 0 )
        {
            stop( );
        }
    }

    synchronized void addListener( ActionListener listener )
    {
        if ( listenerList.getListenerCount() == 0 )
        {
            start( );
        }
        addActionListener( listener );
    }

    /**@invisible*/
    BlinkTimer( Legend legend, ActionListener listener )
    {
        super( 300, listener );
        this.legend = legend;

        // The superclass constructor has already registered the listener, so a count of one means
        // a listener was given and the timer can start.
        if ( listenerList.getListenerCount() == 1 )
        {
            start( );
        }
    }

}
