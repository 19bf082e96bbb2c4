/*
 * Closes the color selection dialog as a cancel. It clears the dialog's OK-pressed flag before
 * disposing the window, so the dialog records that it was not confirmed.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener
  implements ActionListener
{
  private final ColorSelectionDialog dialog;

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    ColorSelectionDialog.setOkPressed(this.dialog, false);
    this.dialog.dispose();
  }

  DialogCloseListener(ColorSelectionDialog paramColorSelectionDialog)
  {
    this.dialog = paramColorSelectionDialog;
  }
}
