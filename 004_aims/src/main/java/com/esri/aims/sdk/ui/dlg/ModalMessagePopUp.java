package com.esri.aims.sdk.ui.dlg;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Shows a message dialog built from the stored parent, message, title, type and icon.
 */
final class ModalMessagePopUp implements ModalPopUp {

  Component parent;
  Object message;
  String title;
  int messageType;
  Icon icon;

  /**
   * Fields are set directly by the package before show; blocks until the message box is closed.
   */
  public void show() {
    JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
  }

}
