/*
 * Hides the field selection dialog's window when cancel fires, without computing statistics or
 * touching the list selection or checkbox.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldDialogCancelListener implements ActionListener
{
   private final FieldSelectionDialog dialog;
   
   
   public void actionPerformed(final ActionEvent e)
   {
      FieldSelectionDialog.getDialog(dialog).setVisible(false);
   }
   
   
   FieldDialogCancelListener(final FieldSelectionDialog dialog)
   {
      this.dialog = dialog;
   }
}
