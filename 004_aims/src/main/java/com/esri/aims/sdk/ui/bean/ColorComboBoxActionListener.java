/*
 * Forwards each action event, unchanged, to the owning color combo box bean's onSelectionChanged
 * method, so selection handling stays in the bean.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorComboBoxActionListener
  implements ActionListener
{
  private final ColorComboBoxBean bean;

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.bean.onSelectionChanged(paramActionEvent);
  }

  ColorComboBoxActionListener(ColorComboBoxBean paramColorComboBoxBean)
  {
    this.bean = paramColorComboBoxBean;
  }
}
