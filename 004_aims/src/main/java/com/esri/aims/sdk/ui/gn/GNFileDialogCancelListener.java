/*
 * Forwards each action event it receives to GNFileDialog.onBrowse, together with the dialog given
 * at construction.
 */
package com.esri.aims.sdk.ui.gn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GNFileDialogCancelListener implements ActionListener
{
  private final GNFileDialog dialog;

  public void actionPerformed(ActionEvent e)
  {
    GNFileDialog.onBrowse(dialog, e);
  }

  GNFileDialogCancelListener(GNFileDialog dialog)
  {
    this.dialog = dialog;
  }
}
