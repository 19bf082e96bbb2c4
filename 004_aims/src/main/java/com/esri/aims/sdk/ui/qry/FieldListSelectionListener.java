/*
 * Keeps the field dialog's OK button enabled only while the field list has a selected entry, so
 * statistics cannot be requested without a field.
 */
package com.esri.aims.sdk.ui.qry;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FieldListSelectionListener implements ListSelectionListener
{
   private final FieldSelectionDialog dialog;
   
   
   public void valueChanged(final ListSelectionEvent e)
   {
      final JList list = (JList)e.getSource();
      // Events fired while the selection is still adjusting are skipped, so only the settled state
      // changes the button; an index of -1 means nothing is selected.
      if(!e.getValueIsAdjusting())
      {
         if(list.getSelectedIndex() > -1)
         {
            FieldSelectionDialog.getOkButton(dialog).setEnabled(true);
         }
         else
         {
            FieldSelectionDialog.getOkButton(dialog).setEnabled(false);
         }
      }
   }
   
   
   FieldListSelectionListener(final FieldSelectionDialog dialog)
   {
      this.dialog = dialog;
   }
}
