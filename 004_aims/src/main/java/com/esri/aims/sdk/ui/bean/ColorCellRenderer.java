package com.esri.aims.sdk.ui.bean;

// The list cell renderer of ColorComboBoxBean: ColorCellRenderer2 (that of ColorComboBox) with
// the bean's colour lookup.

import java.awt.Color;

/**@invisible*/
class ColorCellRenderer extends ColorCellRenderer2
{
    private final ColorComboBoxBean combo;

    public ColorCellRenderer( ColorComboBoxBean combo )
    {
        super( null );
        this.combo = combo;
    }

    /**
     * The custom entry shows the bean's current colour, matched ignoring case; every other entry
     * is looked up by name.
     */
    Color swatchColor( String text )
    {
        if ( text.equalsIgnoreCase( ColorComboBoxBean.getCustomName( ) ) )
        {
            return combo.getColor( );
        }
        return ColorComboBoxBean.lookupColor( combo, text );
    }
}
