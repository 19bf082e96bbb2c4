/*
 * Relays each property change event, unchanged, to the custom shapefile editor's propertyChange
 * method, so the editor receives events through this separate listener object.
 */
package com.esri.aims.sdk.ui.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ShapefileEditorPropertyListener
  implements PropertyChangeListener
{
  private final CustomShapefileEditor editor;

  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    this.editor.propertyChange(paramPropertyChangeEvent);
  }

  ShapefileEditorPropertyListener(CustomShapefileEditor paramCustomShapefileEditor)
  {
    this.editor = paramCustomShapefileEditor;
  }
}
