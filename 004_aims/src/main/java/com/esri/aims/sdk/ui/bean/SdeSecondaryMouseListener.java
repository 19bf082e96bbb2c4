/*
 * Mouse listener that passes every click, of any button, to the editor's selectLayer method.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**@invisible*/
class SdeSecondaryMouseListener extends MouseAdapter
{

    private final CustomSDEEditor editor;

    public void mouseClicked(MouseEvent e)
    {
        editor.selectLayer(e);
    }

    SdeSecondaryMouseListener( CustomSDEEditor editor )
    {
        this.editor = editor;
    }


}
