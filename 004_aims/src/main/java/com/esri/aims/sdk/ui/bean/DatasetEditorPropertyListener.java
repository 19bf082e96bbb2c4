package com.esri.aims.sdk.ui.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Listens for "new" property changes of the dataset editor. */
final class DatasetEditorPropertyListener implements PropertyChangeListener
{
   /** The containing instance. */
   private final CustomDatasetEditor editor;

   /** Selects the layer named by a "new" property change. */
   public void propertyChange(PropertyChangeEvent evt){
      // Without an editor there is no layer to select.
      if(CustomDatasetEditor.getEditor(editor) == null)
         return;
      // Only the "new" property selects a layer; other changes are ignored.
      if(evt.getPropertyName().equals("new"))
      {
         String newLayerLabel = (String)(evt.getNewValue());
         // The key joins the current selected index and the new label and must match the key the
         // editor holds.
         String key = Layer.buildKey(editor.getSelectedIndex(), newLayerLabel);
         CustomDatasetEditor.getEditor(editor).setPath(key);
      }
   }

   /** Constructs an instance. */
   DatasetEditorPropertyListener(CustomDatasetEditor editor)
      { this.editor = editor; }
}
