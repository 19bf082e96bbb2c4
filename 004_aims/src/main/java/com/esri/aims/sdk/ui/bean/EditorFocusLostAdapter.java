/*
 * Passes each focus-lost event to the editor's onUrlFocusLost; focus-gained events fall to
 * FocusAdapter's empty default.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusLostAdapter
  extends FocusAdapter{
  private final CustomArcImsServiceEditor editor;

  public void focusLost(FocusEvent e) {
    this.editor.onUrlFocusLost(e);
  }

  EditorFocusLostAdapter(CustomArcImsServiceEditor editor){
    this.editor = editor;
  }
}
