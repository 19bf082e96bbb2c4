/*
 * Mouse listener that passes every click to the editor's connect method.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**@invisible*/
class SdeMouseListener extends MouseAdapter
{

    private final CustomSDEEditor editor;

    public void mouseClicked(MouseEvent e)
    {
        editor.connect(e);
    }

    SdeMouseListener( CustomSDEEditor editor )
    {
        this.editor = editor;
    }


}
