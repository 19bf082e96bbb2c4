/*
 * On each window activation, calls the editor's static applyChooserValues with the stored editor;
 * the event itself is ignored, and other window events do nothing.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorWindowActivationListener
  extends WindowAdapter{
  private final CustomArcImsServiceEditor editor;

  public void windowActivated(WindowEvent e) {
    CustomArcImsServiceEditor.applyChooserValues(this.editor);
  }

  EditorWindowActivationListener(CustomArcImsServiceEditor dialog){
    this.editor = dialog;
  }
}
