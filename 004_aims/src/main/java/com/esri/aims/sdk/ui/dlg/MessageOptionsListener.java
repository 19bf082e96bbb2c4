/*
 * Empties the message dialog's text area when the chosen menu item's text equals the bundle's
 * ClearConsole text; any other item's text is printed to standard output, and nothing else
 * changes.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MessageOptionsListener implements ActionListener {

  private final MessageDialog messageDialog;

  MessageOptionsListener(MessageDialog messageDialog) {
    this.messageDialog = messageDialog;
  }

  public void actionPerformed(ActionEvent e) {
    String command = ((JMenuItem) e.getSource()).getText();
    if (command.equals(Resource.getBundleText("ClearConsole"))) {
      MessageDialog.getTextArea(messageDialog).setText("");
    } else {
      System.out.println(Resource.formatMessage1("OptionsListener", command));
    }
  }

}
