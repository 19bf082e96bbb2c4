/*
 * Sets the message dialog's level and stack trace display type from the text of the menu item that
 * changed state, comparing that text against bundle texts.
 */
package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JMenuItem;

class MessageLevelListener implements ItemListener {
  
  private final MessageDialog messageDialog;
  MessageLevelListener(MessageDialog messageDialog) {
    this.messageDialog = messageDialog;
  }

  /**
   * The state change is not checked, so both selection and deselection of an item run this; the
   * source must be a JMenuItem or the cast fails.
   */
  public void itemStateChanged(ItemEvent e) {
    String text = ((JMenuItem) e.getSource()).getText();
    // Error gives level 2 and type 0, ErrAndWarn level 1 and type 0, All level 0 and type 2; any
    // other text is printed to standard output.
    if (text.equals(Resource.getBundleText("Error"))) {
      messageDialog.setLevel(2);
      messageDialog.setStacktraceDisplayType(0);
    } else if (text.equals(Resource.getBundleText("ErrAndWarn"))) {
      messageDialog.setLevel(1);
      messageDialog.setStacktraceDisplayType(0);
    } else if (text.equals(Resource.getBundleText("All"))) {
      messageDialog.setLevel(0);
      messageDialog.setStacktraceDisplayType(2);
    } else {
      System.out.println(Resource.formatMessage1("SMLListenerSource", text));
    }
  }
}
