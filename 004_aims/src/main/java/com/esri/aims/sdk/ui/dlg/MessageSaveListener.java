/*
 * Hands the message dialog's save action to MessageDialog.saveAsFile; the event itself is not
 * inspected.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageSaveListener implements ActionListener {
  
  private final MessageDialog messageDialog;
  MessageSaveListener(MessageDialog messageDialog) {
    this.messageDialog = messageDialog;
  }

  public void actionPerformed(ActionEvent e) {
    messageDialog.saveAsFile();
  }
}
