package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the chooser's onAction.
 */
class FontChooserActionListener
  implements ActionListener{
  private final FontChooser chooser;

  public void actionPerformed(ActionEvent e) {
    this.chooser.onSizeAction(e);
  }

  FontChooserActionListener(FontChooser chooser){
    this.chooser = chooser;
  }
}
