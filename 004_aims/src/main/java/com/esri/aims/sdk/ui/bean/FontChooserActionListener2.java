package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Handles italics. */
class FontChooserActionListener2 implements ActionListener
{
   /** The containing instance. */
   private final FontChooser chooser;

   /** {@inheritDoc} */
   public void actionPerformed(ActionEvent e)
      { chooser.onItalicToggled(e); }

   /** Construct an instance. */
   FontChooserActionListener2(FontChooser choose)
      { this.chooser = choose; }
}
