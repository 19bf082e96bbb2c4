package com.esri.aims.sdk.ui.bean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the colour combo's item events, which it sends once its colour is updated, to the
 * chooser's onSizeAction.
 */
class FontChooserActionListener
  implements ItemListener{
  private final FontChooser chooser;

  public void itemStateChanged(ItemEvent e) {
    this.chooser.onSizeAction(null);
  }

  FontChooserActionListener(FontChooser chooser){
    this.chooser = chooser;
  }
}
