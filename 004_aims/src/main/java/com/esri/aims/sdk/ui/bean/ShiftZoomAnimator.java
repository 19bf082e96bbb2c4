/*
 * startMove records the display's current location and the target, then starts a 10 ms repeating
 * timer. Each tick places the display a proportional part of the way there, and the timer stops on
 * the tick that reaches the target.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Animates moving the map display to a new location
 *
 * @invisible
 * */
class ShiftZoomAnimator implements ActionListener
{
    private final ShiftZoom shiftZoom;

    final double speed;
    int startX;
    int startY;
    int targetX;
    int targetY;
    int stepsLeft;
    int totalSteps;
    Timer timer;

    /**
     * Moves current toward target by step without passing it. For example, clampStep(5, 7, 4)
     * gives 7 and clampStep(9, 2, 4) gives 5.
     */
    final int clampStep( int current, int target, int step )
    {
        if ( current <= target )
        {
            return Math.min( current + step, target );
        }

        return Math.max( current - step, target );
    }

    final double distance( int x1, int y1, int x2, int y2 )
    {
        int xd = x2 - x1;
        int yd = y2 - y1;

        return Math.sqrt( xd * xd + yd * yd );
    }

    public void actionPerformed( ActionEvent e )
    {
        // The remaining share, stepsLeft divided by totalSteps, of the offset is subtracted from
        // the target. Moving from (0, 0) to (30, 40) gives distance 50, 6 steps left and 7 in
        // total, so the first tick lands at (5, 6) and the tick with 0 left lands on the target.
        final int x = targetX - ( int ) ( ( ( double ) ( targetX - startX ) * stepsLeft ) / totalSteps );
        final int y = targetY - ( int ) ( ( ( double ) ( targetY - startY ) * stepsLeft ) / totalSteps );

        shiftZoom._map.setDisplayBounds( x, y, shiftZoom.width, shiftZoom.height );

        if ( stepsLeft == 0 )
        {
            timer.stop( );
        }

        stepsLeft--;
    }

    void startMove( int x, int y )
    {
        final Point point = shiftZoom._map.getDisplayLocation( );
        this.startX = point.x;
        this.startY = point.y;
        targetX = x;
        targetY = y;

        final double distance = distance( startX, startY, targetX, targetY );

        // A zero distance starts no timer. A distance shorter than the speed gives a single tick
        // straight to the target.
        if ( distance > 0 )
        {
            stepsLeft = ( int ) ( distance / speed );
            totalSteps = 1 + stepsLeft;
            timer.start( );
        }
    }

    void setOffset( int x, int y )
    {
        startMove( x, y );
    }

    ShiftZoomAnimator( ShiftZoom shiftZoom )
    {
        this.shiftZoom = shiftZoom;

        speed = 8;
        timer = new Timer( 10, this );
        timer.setRepeats( true );
    }
}
