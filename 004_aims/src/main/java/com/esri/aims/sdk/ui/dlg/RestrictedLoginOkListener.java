/*
 * Disposes the login dialog on OK, leaving the cancelled flag false and the typed values in the
 * shared static fields.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictedLoginOkListener implements ActionListener {

  private final RestrictedLogin login;
  RestrictedLoginOkListener(RestrictedLogin login) {
    this.login = login;
  }

  public void actionPerformed(ActionEvent e) {
    login.dispose();
  }

}
