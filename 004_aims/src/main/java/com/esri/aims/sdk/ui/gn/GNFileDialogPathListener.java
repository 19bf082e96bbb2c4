/*
 * On every caret move in the dialog's path field, enables the OK button only when the field's text
 * names an existing file or directory.
 */
package com.esri.aims.sdk.ui.gn;

import com.esri.aims.sdk.util.MessageCentre;

import java.io.File;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class GNFileDialogPathListener implements CaretListener
{
  private final GNFileDialog dialog;

  public void caretUpdate(CaretEvent e)
  {
    // The text is read again on each caret event, so typing, deleting and moving the cursor all
    // repeat the check.
    File file = new File(GNFileDialog.pathFieldOf(dialog).getText());
    try
    {
      if(!file.exists())
      {
        GNFileDialog.okButtonOf(dialog).setEnabled(false);
      }
      else
      {
        GNFileDialog.okButtonOf(dialog).setEnabled(true);
      }
    }
    catch(Exception ex)
    {
      // An exception here is logged, and the button keeps whatever state it had.
      MessageCentre.get().log(this, ex);
    }
  }

  GNFileDialogPathListener(GNFileDialog dialog)
  {
    this.dialog = dialog;
  }
}
