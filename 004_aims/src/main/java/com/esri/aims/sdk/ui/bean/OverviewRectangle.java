/*
 * Draggable rectangle on the overview map. Pressing records the point, each drag moves the
 * rectangle by the pointer's change and repaints the map, and releasing sets the map's view
 * envelope from the rectangle. It draws a cached image filled with the map's fill color and
 * outlined with its outline color.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

/**@invisible*/
class OverviewRectangle extends Rectangle implements MouseListener, MouseMotionListener
{

    private BufferedImage frameImage;

    private Point lastPoint;
    private final OverviewMap map;


    public void mouseMoved(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseClicked(MouseEvent e){}


    public void constructFrameImage( )
    {
        // A BufferedImage cannot have zero width or height, so in that case the old image is kept
        // and nothing is built.
        if ( ( ( int )getWidth( ) == 0 ) || ( (int) getHeight( ) == 0 ) )
        {
            return;
        }

        if ( frameImage != null )
        {
            // The previous image is flushed before it is replaced, so its resources are released.
            frameImage.flush( );
        }
        frameImage = new BufferedImage( (int) getWidth( ), (int) getHeight( ), BufferedImage.TYPE_INT_ARGB );

        final Graphics2D g = frameImage.createGraphics( );

        // The 4-pixel stroke is centered on the rectangle's edge, so only its inner half falls
        // inside the image.
        g.setStroke( new BasicStroke( 4.0f ) );

        g.setColor( OverviewMap.getFillColor( map ) );


        final Rectangle r = new Rectangle( 0, 0, ( int )getWidth( ), (int) getHeight( ) );
        g.fill( r );

        g.setColor( OverviewMap.getOutlineColor( map ) );
        g.draw( r );
        g.dispose( );


    }

    public void mouseReleased( MouseEvent e )
    {
        Envelope envelope = new Envelope( this );
        map.setViewEnvelope( envelope );
    }


    public void mousePressed( MouseEvent e )
    {
        lastPoint = e.getPoint( );
    }

    public void mouseDragged( MouseEvent e )
    {
        final Point p = e.getPoint( );

        // Moves by the difference from the last event point. For example, a drag from (10, 10) to
        // (13, 8) shifts the rectangle by 3 and -2. lastPoint must already have been set by
        // mousePressed.
        translate( p.x - lastPoint.x, p.y - lastPoint.y );

        lastPoint = e.getPoint( );

        map.repaint( );
    }


    public void setBounds( Rectangle r )
    {
        super.setBounds( r );
        // Only this setBounds overload rebuilds the frame image; draw builds one when none exists
        // yet.
        constructFrameImage( );
    }


    public void draw( Graphics2D g )
    {
        if ( frameImage == null )
        {
            constructFrameImage( );
        }
        if ( frameImage != null )
        {
            g.drawImage( frameImage, ( int )getX( ), ( int )getY( ), map );
        }

    }


    OverviewRectangle( OverviewMap map )
    {
        super( );
        this.map = map;

        frameImage = null;
    }


}
