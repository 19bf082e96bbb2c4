/*
 * Forwards mouse clicks to the chooser's onColorMouseReleased; presses, releases and other mouse
 * events fall to MouseAdapter's empty defaults.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FontChooserMouseListener
  extends MouseAdapter{
  private final FontChooser chooser;

  public void mouseClicked(MouseEvent e) {
    this.chooser.onColorMouseReleased(e);
  }

  FontChooserMouseListener(FontChooser chooser){
    this.chooser = chooser;
  }
}
