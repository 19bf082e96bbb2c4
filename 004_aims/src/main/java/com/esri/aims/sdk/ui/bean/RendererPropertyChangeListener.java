/*
 * Handles renderer editor changes named "new": it joins the editor's selected index and the new
 * string value into a key with Layer.buildKey and sets that key as the text of the editor returned
 * by getEditor.
 */
package com.esri.aims.sdk.ui.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RendererPropertyChangeListener implements PropertyChangeListener {

   private final CustomRendererEditor editor;

   public void propertyChange(PropertyChangeEvent event) {
      System.out.println("CustomDatasetEditor.MyPropertyChangeListener: " + event.getNewValue());
      // Every event is printed first; when getEditor returns null, nothing else is done.
      if(CustomRendererEditor.getEditor(editor) == null) return;
      if(event.getPropertyName().equals("new")) {
         // The new value is cast to String, so any other type throws ClassCastException.
         String key = (String)event.getNewValue();
         int selectedIndex = editor.getSelectedIndex();
         String indexedKey = Layer.buildKey(selectedIndex, key);
         System.err.println("MyPropertyChangeListener: " + selectedIndex + " " + key + " " + indexedKey);
         
         CustomRendererEditor.getEditor(editor).setText(indexedKey);
         
         }

   }

   private RendererPropertyChangeListener(CustomRendererEditor customrendereditor) {
      editor = customrendereditor;
   }

   RendererPropertyChangeListener(CustomRendererEditor customrendereditor, CustomRendererEditorAccess marker) {
      this(customrendereditor);
   }
}
