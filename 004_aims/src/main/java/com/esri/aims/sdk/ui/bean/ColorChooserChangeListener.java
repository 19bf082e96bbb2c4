/*
 * Copies every color change from the chooser's selection model into the dialog's initial color, so
 * getColor reports the latest chooser color while the use-selected flag is off.
 */
package com.esri.aims.sdk.ui.bean;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**@invisible*/
class ColorChooserChangeListener implements ChangeListener
{

    private final ColorChooserDialog2 dialog;


    public void stateChanged( ChangeEvent e )
    {
        ColorChooserDialog2.setInitialColor( dialog, ColorChooserDialog2.getChooser( dialog ).getColor( ) );
    }

    ColorChooserChangeListener( ColorChooserDialog2 dialog )
    {
        this.dialog = dialog;
    }


}
