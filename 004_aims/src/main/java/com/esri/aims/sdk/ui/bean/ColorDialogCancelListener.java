/*
 * Button listener that clears the dialog's use-selected-color flag, so getColor falls back to the
 * initial color, and then disposes the dialog.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**@invisible*/
class ColorDialogCancelListener implements ActionListener
{

    private final ColorChooserDialog2 dialog;

    public void actionPerformed( ActionEvent e )
    {
        ColorChooserDialog2.setUseSelectedColor( dialog, false );
        dialog.dispose( );
    }


    ColorDialogCancelListener( ColorChooserDialog2 dialog )
    {

        this.dialog = dialog;
    }

}
