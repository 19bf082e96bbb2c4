/*
 * Hides the message dialog when its window is closing; the other window events fall back to the
 * adapter's empty methods.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessageWindowCloseAdapter extends WindowAdapter {

  private final MessageDialog messageDialog;
  MessageWindowCloseAdapter(MessageDialog messageDialog) {
    this.messageDialog = messageDialog;
  }
    
  public void windowClosing(WindowEvent e) {
    messageDialog.setVisible(false);
  }
}
