/*
 * Forwards every action event it receives straight to the editor's onUrlAction and holds no state
 * beyond the editor reference.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorPrimaryActionListener
  implements ActionListener{
  private final CustomArcImsServiceEditor editor;

  public void actionPerformed(ActionEvent e) {
    this.editor.onUrlAction(e);
  }

  EditorPrimaryActionListener(CustomArcImsServiceEditor editor){
    this.editor = editor;
  }
}
