/*
 * Turns each property change event it hears into a call to the editor's onSetValue, passing the
 * event through unchanged.
 */
package com.esri.aims.sdk.ui.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyChangeListener
  implements PropertyChangeListener{
  private final CustomArcImsServiceEditor editor;

  public void propertyChange(PropertyChangeEvent e){
    this.editor.onSetValue(e);
  }

  EditorPropertyChangeListener(CustomArcImsServiceEditor editor){
    this.editor = editor;
  }
}
