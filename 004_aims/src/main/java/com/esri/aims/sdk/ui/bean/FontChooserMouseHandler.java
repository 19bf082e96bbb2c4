package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Handles type face mouse clicked. */
class FontChooserMouseHandler extends MouseAdapter
{
   /** The containing instance. */
   private final FontChooser chooser;

   /** {@inheritDoc} */
   public void mouseClicked(MouseEvent e)
      { chooser.updatePreview(e); }

   /** Construct an instance. */
   FontChooserMouseHandler(FontChooser choose)
      { this.chooser = choose; }
}
