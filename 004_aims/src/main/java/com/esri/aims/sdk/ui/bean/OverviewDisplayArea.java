/*
 * Display area backed by the overview map's offscreen image. Its extent is the map's computed view
 * envelope, its size is the map's pixel size, and the transform maps the extent onto the size.
 * getGraphics returns a context that is already clipped and transformed to map coordinates, and
 * the caller must dispose it, as clear does.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.dpy.DisplayArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**@invisible*/
class OverviewDisplayArea implements DisplayArea
{

    private final OverviewMap map;

    public void dispose( )
    {
    }


    public void clear( )
    {
        final Graphics2D g = getGraphics( );
        // The transform is reset to identity so the clear covers the whole image in pixel
        // coordinates, not map coordinates.
        g.setTransform( new AffineTransform( ) );
        g.clearRect( 0, 0, map.getWidth( ), map.getHeight( ) );
        g.dispose( );
    }


    public Transform getInverseTransform( )
    {
        try
        {
            return getTransform( ).inverse( );
        }
        catch ( Exception exc )
        {
        }

        // Any exception from building or inverting the transform yields null.
        return null;
    }


    public Transform getTransform( )
    {
        return BaseDisplayTransform.create( getExtent( ), getSize( ) );
    }


    public Graphics2D getGraphics( )
    {
        if ( map.getOffscreenImage( ) == null )
        {
            // Without an offscreen image there is nothing to draw into, so the call fails here
            // with a message.
            throw new NullPointerException( "baseImage is null" );
        }

        final Graphics2D g = ( Graphics2D ) map.getOffscreenImage( ).
                getGraphics( );

        final Rectangle r = map.getBounds( );
        g.setClip( 0, 0, r.width, r.height );

        final AffineTransform af = getTransform( ).toAffine( );

        g.setTransform( af );

        return g;
    }


    public Dimension getSize( )
    {
        return new Dimension( map.getWidth( ), map.getHeight( ) );
    }


    public Color getBackground( )
    {
        return map.getBackground( );
    }

    public Envelope getExtent( )
    {

        return OverviewMap.computeViewEnvelope( map );

    }

    public Envelope getArea( )
    {
        return getExtent( );
    }


    OverviewDisplayArea( OverviewMap map )
    {
        super( );
        this.map = map;
    }


}
