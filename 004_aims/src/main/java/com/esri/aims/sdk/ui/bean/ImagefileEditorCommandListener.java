package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Handle browse button */
class ImagefileEditorCommandListener implements ActionListener
{
   /** The containing instance. */
   private final CustomImagefileEditor editor;

   /** Process button event. */
   public void actionPerformed(ActionEvent actionEvent)
      { editor.browse(actionEvent); }

   /** Construct an instance. */
   ImagefileEditorCommandListener(CustomImagefileEditor editor)
      { this.editor = editor; }
}
