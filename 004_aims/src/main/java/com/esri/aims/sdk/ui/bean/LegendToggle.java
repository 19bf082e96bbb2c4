/*
 * Check square in a legend row. A mouse release calls toggle, which flips the on flag, repaints at
 * once, sets the layer's visibility, redraws the map and fires a CHECK TocEvent. startBlinking
 * attaches the ColorCycleListener to the blink timer shared through Legend, and its ticks step the
 * background through the legend's animation colors. stopBlinking detaches the listener and
 * restores the saved background.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**@invisible*/
final class LegendToggle extends JComponent
{

    private final Legend legend;

    private int colorIndex;
    private ColorCycleListener timerListener;
    private boolean on;
    private Color savedBackground;

    static void advanceColor( LegendToggle toggle )
    {
        toggle.cycleColor( );
    }

    public Dimension getPreferredSize( )
    {
        // A hidden toggle reports 0 by 0 so it takes no layout space; a visible one reports 13 by
        // 13.
        int size = 0;
        if ( isVisible( ) )
        {
            size = 13;
        }
        return new Dimension( size, size );
    }


    public void paintComponent( Graphics g )
    {
        super.paintComponent( g );

        final int height = getHeight( );
        final int width = getWidth( );

        g.setColor( getBackground( ) );
        g.fillRect( 0, 0, width, height );

        // The outer raised and inner lowered borders leave a 2-pixel frame, and the check image is
        // drawn just inside it at (2, 2).
        g.draw3DRect( 0, 0, width - 1, height - 1, true );
        g.draw3DRect( 1, 1, width - 3, height - 3, false );

        if ( isOn( ) )
        {
            g.drawImage( Legend.getCheckImage( ), 2, 2, this );
        }

    }

    private void cycleColor( )
    {
        // The color at the current index is applied before the index moves on and wraps. With
        // three colors the order is 0, 1, 2, 0.
        setBackground( ( Color ) Legend.getAnimationColors( legend ).get( colorIndex ) );
        colorIndex++;
        if ( colorIndex >= Legend.getAnimationColors( legend ).size( ) )
        {
            colorIndex = 0;
        }
    }


    void stopBlinking( )
    {
        Legend.getSharedComponent( ).
                removeListener( timerListener );
        setBackground( savedBackground );
        repaint( );
    }


    void startBlinking( )
    {
        savedBackground = getBackground( );
        if ( Legend.getSharedComponent( ) == null )
        {
            // A new BlinkTimer starts itself because its constructor registers the listener. An
            // existing timer with no listeners is restarted by addListener.
            Legend.setSharedComponent( new BlinkTimer( legend, timerListener ) );
        }
        else
        {
            Legend.getSharedComponent( ).addListener( timerListener );
        }
    }

    boolean isOn( )
    {
        return on;
    }

    void setOn( boolean b )
    {
        on = b;
    }

    void toggle( )
    {
        boolean state = !isOn( );
        setOn( state );
        paintImmediately( 0, 0, getWidth( ), getHeight( ) );
        // The immediate paint updates the check mark before the layer change and map redraw that
        // follow.
        legend.getLayer( ).setVisible( state );

        legend.toc.getMap( ).redraw( );

        legend.toc.fireTocEvent( new TocEvent( legend.toc,
                                                                       TocEvent.CHECK,
                                                                       legend ) );
    }

    LegendToggle( Legend legend )
    {
        this.legend = legend;

        colorIndex = 0;
        on = false;
        timerListener = new ColorCycleListener( this );

        addMouseListener( new LegendToggleMouseListener( this ) );
    }


}
