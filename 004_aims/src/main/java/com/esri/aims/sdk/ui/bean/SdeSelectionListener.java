/*
 * Stores the lowest selected row of a list selection in the editor's selectedIndex once the
 * selection has stopped adjusting.
 */
package com.esri.aims.sdk.ui.bean;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**@invisible*/
class SdeSelectionListener implements ListSelectionListener
{
    private final CustomSDEEditor editor;


    public void valueChanged( ListSelectionEvent e )
    {
        // The mouse button has not yet been released
        if ( e.getValueIsAdjusting( ) )
        {
            return;
        }

        // The event source is cast to the selection model itself. getMinSelectionIndex returns -1
        // when nothing is selected, and that value is stored as is.
        final ListSelectionModel model = ( ListSelectionModel ) e.getSource( );

        // Find out which indexes are selected.
        final int current_selection_index = model.getMinSelectionIndex( );
        editor.selectedIndex = current_selection_index;
    }

    SdeSelectionListener( CustomSDEEditor editor )
    {
        this.editor = editor;
    }


}
