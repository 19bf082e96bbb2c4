/*
 * Focus listener that passes focus loss to the editor's focusLost method; focus gain keeps
 * FocusAdapter's empty handling.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**@invisible*/
class ShapefileFocusListener extends FocusAdapter
{

    private final CustomShapefileEditor editor;

    public void focusLost( FocusEvent e )
    {
        editor.focusLost( e );
    }


    ShapefileFocusListener( CustomShapefileEditor editor )
    {
        this.editor = editor;
    }


}
