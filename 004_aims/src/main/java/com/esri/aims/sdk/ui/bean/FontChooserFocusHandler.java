package com.esri.aims.sdk.ui.bean;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Handles type number focus lost. */
class FontChooserFocusHandler extends FocusAdapter
{
   /** The containing instance. */
   private final FontChooser chooser;

   /** {@inheritDoc} */
   public void focusLost(FocusEvent e)
      { chooser.onSizeFocusLost(e); }

   /** Construct an instance. */
   FontChooserFocusHandler(FontChooser choose)
      { this.chooser = choose; }
}
