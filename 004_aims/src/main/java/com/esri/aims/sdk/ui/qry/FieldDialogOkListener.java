/*
 * On OK, hides the field selection dialog and asks its query builder to compute statistics for the
 * chosen field.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldDialogOkListener implements ActionListener
{
   private final FieldSelectionDialog dialog;
   
   
   public void actionPerformed(final ActionEvent e)
   {
      FieldSelectionDialog.getDialog(dialog).setVisible(false);
      // The selected list value is a field name, and the checkbox state says whether the
      // statistics should use the query results.
      FieldSelectionDialog.getQueryBuilder(dialog).computeStatistics((String)FieldSelectionDialog.getFieldList(dialog).getSelectedValue(),
         FieldSelectionDialog.getUseResultsCheckBox(dialog).isSelected());
   }
   
   
   FieldDialogOkListener(final FieldSelectionDialog dialog)
   {
      this.dialog = dialog;
   }
}
