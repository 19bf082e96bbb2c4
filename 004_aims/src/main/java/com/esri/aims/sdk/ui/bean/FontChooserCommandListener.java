package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Handles bold. */
class FontChooserCommandListener implements ActionListener
{
   /** The containing instance. */
   private final FontChooser chooser;

   /** {@inheritDoc} */
   public void actionPerformed(ActionEvent e)
      { chooser.onBoldAction(e); }

   /** Construct an instance. */
   FontChooserCommandListener(FontChooser choose)
      { this.chooser = choose; }
}
