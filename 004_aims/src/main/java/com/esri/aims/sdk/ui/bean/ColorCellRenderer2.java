/*
 * List cell renderer for the color combo box that shows each item's text after a run of spaces and
 * paints a color swatch into that space. paintComponent finds the swatch color from the text
 * recorded by the most recent getListCellRendererComponent call, so the two calls must happen in
 * that order for each cell.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**@invisible*/
class ColorCellRenderer2 extends JLabel implements ListCellRenderer
{
    private String itemText;
    private final ColorComboBox combo;


    // set up rendering
    public ColorCellRenderer2( ColorComboBox combo )
    {
        super( );
        this.combo = combo;

        itemText = null;

        setOpaque( true );
        setBorder( null );
    }

    // get attributes for rendering
    public Component getListCellRendererComponent( JList list,
                                                   Object value,
                                                   int index,
                                                   boolean selected,
                                                   boolean boolean_focus )
    {
        if ( selected )
        {
            setBackground( list.getSelectionBackground( ) );
            setForeground( list.getSelectionForeground( ) );
        }
        else
        {
            setBackground( list.getBackground( ) );
            setForeground( list.getForeground( ) );
        }


        itemText = value.toString( );
        // The seven leading spaces leave room on the left for the swatch that paintComponent draws
        // from x = 1.
        String renderString = "       ";
        setText( renderString + itemText );
        return this;
    }

    /**
     * The custom entry, matched case-insensitively, uses the combo's current color. Every other
     * name is resolved by ColorComboBox.colorFor, and a null result means no swatch is drawn.
     */
    Color swatchColor( String text )
    {
        if ( text.equalsIgnoreCase( ColorComboBox.getCustomName( ) ) )
        {
            return combo.color;
        }
        return ColorComboBox.colorFor( combo, text );
    }

    public void paintComponent( Graphics g )
    {
        super.paintComponent( g );

        final Color swatch_color = swatchColor( itemText );

        if ( swatch_color != null )
        {
            // The black outline is drawn first, and the raised fill is then painted over the same
            // 15 by 10 area starting at (1, 3).
            g.setColor( Color.black );

            // box
            g.drawRect( 1, 3, 15, 10 );
            // fill box
            g.setColor( swatch_color );
            g.fill3DRect( 1, 3, 15, 10, true );
        }

    }

}
