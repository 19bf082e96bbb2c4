/*
 * Icon-only radio button that joins the given button group and action listener when constructed,
 * uses its action command as its accessible name, never takes keyboard focus and ignores any
 * border set on it.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class PlacementButton extends JRadioButton
{

  public PlacementButton(Icon imageIcon, Icon selectedIcon, String actionCommand,
    String accessibleDescription, ActionListener al, ButtonGroup buttonGroup, boolean selected)
  {
    setSelected(selected);
    addActionListener(al);
    setFocusPainted(false);
    setHorizontalTextPosition(SwingConstants.CENTER);
    buttonGroup.add(this);
    setIcon(imageIcon);
    setSelectedIcon(selectedIcon);
    setActionCommand(actionCommand);
    getAccessibleContext().setAccessibleName(actionCommand);
    getAccessibleContext().setAccessibleDescription(accessibleDescription);
  }

  public boolean isFocusTraversable()
  {
    return false;
  }
  /**
   * The empty body keeps any border, from callers or the look and feel, from being applied.
   */
  public void setBorder(Border inBorder) { }
}
