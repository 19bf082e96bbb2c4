package com.esri.aims.sdk.ui.bean;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus loss on the image file editor to its onFocusLost handler.
 */
class ImagefileEditorFocusHandler extends FocusAdapter
{
   /** The containing instance. */
   private final CustomImagefileEditor editor;

   /** Handle focus lost. */
   public void focusLost(FocusEvent focusEvent)
      { editor.focusLost(focusEvent); }

   /** Construct an instance. */
   ImagefileEditorFocusHandler(CustomImagefileEditor editor)
      { this.editor = editor; }
}
