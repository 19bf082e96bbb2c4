/*
 * Property change listener that passes each event unchanged to the editor's own propertyChange
 * method.
 */
package com.esri.aims.sdk.ui.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**@invisible*/
class SdePropertyListener implements PropertyChangeListener
{

    private final CustomSDEEditor editor;

    public void propertyChange( PropertyChangeEvent evt )
    {
        editor.propertyChange(evt);
    }

    SdePropertyListener( CustomSDEEditor editor )
    {
        this.editor = editor;
    }


}
