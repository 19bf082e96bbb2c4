/*
 * Forwards each action event it receives to GNFileDialog.onCancel, together with the dialog it was
 * built with.
 */
package com.esri.aims.sdk.ui.gn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GNFileDialogButtonListener implements ActionListener
{
  private final GNFileDialog dialog;

  public void actionPerformed(ActionEvent e)
  {
    GNFileDialog.onCancel(dialog, e);
  }

  GNFileDialogButtonListener(GNFileDialog dialog)
  {
    this.dialog = dialog;
  }
}
