/*
 * Passes every action event straight to the custom shapefile editor's onAction method, so action
 * handling stays in the editor.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShapefileEditorActionListener
  implements ActionListener
{
  private final CustomShapefileEditor editor;

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.editor.onAction(paramActionEvent);
  }

  ShapefileEditorActionListener(CustomShapefileEditor paramCustomShapefileEditor)
  {
    this.editor = paramCustomShapefileEditor;
  }
}
