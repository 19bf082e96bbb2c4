package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

// Always enabled and visible component that supplies the map's tool tip text.
final class MapTipComponent
  extends JComponent {
  private final Map map;

  public void setEnabled(boolean flag){
    // do nothing
  }

  public void setVisible(boolean flag){
    // do nothing
  }

  public String getToolTipText(MouseEvent e){
    return this.map.getMapTipText(e);
  }

  /**
   * The super setters are called directly because the overrides ignore every change.
   */
  MapTipComponent(Map map){
    this.map = map;
    super.setEnabled(true);
    super.setVisible(true);
    // An empty, non-null text registers the component with the tool tip manager so getToolTipText
    // is asked.
    this.setToolTipText("");

    // if there is already a default focus listener, transfer it to this tool tip component.
    if (Map.getPendingFocusListener(this.map) != null) {
      this.map.removeFocusListener(Map.getPendingFocusListener(this.map));
      this.addFocusListener(Map.getPendingFocusListener(this.map));
    }

    this.addMouseListener(new MapConstructorMarker(this));
  }
}
