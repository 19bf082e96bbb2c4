/*
 * Hands every item state change, whether selection or deselection, to the chooser's onBoldToggled
 * with the original event.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontChooserItemListener
  implements ItemListener{
  private final FontChooser chooser;

  public void itemStateChanged(ItemEvent e) {
    this.chooser.onBoldToggled(e);
  }

  FontChooserItemListener(FontChooser chooser){
    this.chooser = chooser;
  }
}
