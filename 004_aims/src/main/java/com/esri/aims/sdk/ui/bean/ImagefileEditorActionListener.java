package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Handle combobox selection. */
class ImagefileEditorActionListener implements ActionListener
{
   /** The containing instance. */
   private final CustomImagefileEditor editor;

   /** Handle item selection. */
   public void actionPerformed(ActionEvent actionEvent)
      { editor.onAction(actionEvent); }

   /** Construct an instance. */
   ImagefileEditorActionListener(CustomImagefileEditor editor)
      { this.editor = editor; }
}
