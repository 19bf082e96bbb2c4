/*
 * Legend title component that pads the text with two spaces on each side and paints an inner
 * JLabel directly instead of adding it as a child. Anything past the legend's content width is
 * clipped. Font and foreground changes are passed to that label, and the preferred size comes from
 * it.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**@invisible*/
final class LegendLabel extends JComponent
{

    private final Legend legend;

    private JLabel label;


    String getLabelText( )
    {
        return label.getText( );
    }

    public void paintComponent( Graphics g )
    {
        super.paintComponent( g );

        final int height = getHeight( );
        int width = getWidth( );

        // The label's origin in legend coordinates is compared with the content width. For
        // example, at x = 100 with width 80 and content width 150, only the first 50 pixels are
        // filled and painted.
        final Point convert_point = SwingUtilities.convertPoint( this, 0, 0,
                                                                 legend );

        final int content_width = legend.getContentWidth( );
        if ( convert_point.x + width > content_width )
        {
            width = content_width - convert_point.x;
            g.clipRect( 0, 0, width, height );
        }

        g.setColor( getBackground( ) );
        g.fillRect( 0, 0, width, height );

        label.paint( g );

    }

    public void setForeground( Color c )
    {
        label.setForeground( c );
    }


    public void setFont( Font f )
    {
        super.setFont( f );
        label.setFont( f );
    }


    public Dimension getPreferredSize( )
    {
        return label.getPreferredSize( );
    }


    LegendLabel( Legend legend, String title_or_name )
    {
        this.legend = legend;
        String padded_text = "  ";
        padded_text += title_or_name;
        padded_text += "  ";
        label = new JLabel( padded_text );
        // The inner label is never placed in a container, so it is given its preferred size here,
        // which lets paint lay out the text.
        label.setSize( label.getPreferredSize( ) );
    }

}
