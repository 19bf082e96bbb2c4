/*
 * Routes each action event, unchanged, to the editor's onConnectAction, so all handling of the
 * action lives in the editor.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorCommandListener
  implements ActionListener{
  private final CustomArcImsServiceEditor editor;

  public void actionPerformed(ActionEvent e) {
    this.editor.onConnectAction(e);
  }

  EditorCommandListener(CustomArcImsServiceEditor editor){
    this.editor = editor;
  }
}
