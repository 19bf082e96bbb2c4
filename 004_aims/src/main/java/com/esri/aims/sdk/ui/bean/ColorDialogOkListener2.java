/*
 * Button listener that sets the dialog's use-selected-color flag, so getColor returns the selected
 * color, and then disposes the dialog.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**@invisible*/
class ColorDialogOkListener2 implements ActionListener
{

    private final ColorChooserDialog2 dialog;

    public void actionPerformed( ActionEvent e )
    {
        ColorChooserDialog2.setUseSelectedColor( dialog, true );
        dialog.dispose( );
    }


    ColorDialogOkListener2( ColorChooserDialog2 dialog )
    {
        this.dialog = dialog;
    }

}
