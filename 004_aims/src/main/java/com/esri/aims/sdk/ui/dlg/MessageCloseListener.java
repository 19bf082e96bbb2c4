/*
 * Hides the message dialog when its close action fires; it only calls setVisible(false), so the
 * dialog is not disposed.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageCloseListener implements ActionListener {

  private final MessageDialog messageDialog;
  MessageCloseListener(MessageDialog messageDialog) {
    this.messageDialog = messageDialog;
  }

  public void actionPerformed(ActionEvent e) {
    messageDialog.setVisible(false);
  }
}
