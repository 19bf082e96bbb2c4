/*
 * Keeps the dialog's current color in step with its color chooser: on every chooser state change
 * it reads the chooser's color and stores it on the dialog.
 */
package com.esri.aims.sdk.ui.bean;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorChangeListener
  implements ChangeListener
{
  private final ColorSelectionDialog dialog;

  public void stateChanged(ChangeEvent paramChangeEvent)
  {
    ColorSelectionDialog.setCurrentColor(this.dialog, ColorSelectionDialog.getColorChooser(this.dialog).getColor());
  }

  ColorChangeListener(ColorSelectionDialog paramColorSelectionDialog)
  {
    this.dialog = paramColorSelectionDialog;
  }
}
