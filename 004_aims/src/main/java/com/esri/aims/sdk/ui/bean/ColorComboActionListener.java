/*
 * Action listener that passes every action event to the owning ColorComboBox's handleAction.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**@invisible*/
class ColorComboActionListener implements ActionListener
{

    private final ColorComboBox combo;


    public void actionPerformed( ActionEvent e )
    {
        combo.handleAction( e );
    }


    ColorComboActionListener( ColorComboBox combo )
    {
        this.combo = combo;
    }

}
