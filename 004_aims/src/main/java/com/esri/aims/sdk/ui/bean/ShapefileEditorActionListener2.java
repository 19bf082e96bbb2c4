/*
 * Action listener that passes each action event to the editor's browse method.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**@invisible*/
class ShapefileEditorActionListener2 implements ActionListener
{

    private final CustomShapefileEditor editor;

    public void actionPerformed( ActionEvent e )
    {
        editor.browse( e );
    }


    ShapefileEditorActionListener2( CustomShapefileEditor editor )
    {
        this.editor = editor;
    }

}
