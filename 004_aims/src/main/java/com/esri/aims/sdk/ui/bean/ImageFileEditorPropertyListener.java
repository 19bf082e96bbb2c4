/*
 * Relays every property change event it receives, unchanged, to the image file editor's
 * propertyChange method, keeping no state of its own beyond that editor reference.
 */
package com.esri.aims.sdk.ui.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ImageFileEditorPropertyListener implements PropertyChangeListener {

   private final CustomImagefileEditor editor;

   public void propertyChange(PropertyChangeEvent propertychangeevent) {
      editor.propertyChange(propertychangeevent);
   }

   ImageFileEditorPropertyListener(CustomImagefileEditor customimagefileeditor) {
      editor = customimagefileeditor;
   }
}
