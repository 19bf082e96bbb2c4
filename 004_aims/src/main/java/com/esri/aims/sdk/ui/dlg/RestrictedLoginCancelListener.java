/*
 * Sets the shared cancelled flag before disposing the login dialog, so a caller returning from a
 * modal show sees it.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictedLoginCancelListener implements ActionListener {

  private final RestrictedLogin login;
  RestrictedLoginCancelListener(RestrictedLogin login) {
    this.login = login;
  }

  public void actionPerformed(ActionEvent e) {
    login.cancelled = true;
    login.dispose();
  }
}
