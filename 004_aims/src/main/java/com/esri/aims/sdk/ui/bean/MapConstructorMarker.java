package com.esri.aims.sdk.ui.bean;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Marker type of the package-visible constructors of the Map helpers, and the mouse listener of
 * the map's event pane: a press gives the pane the keyboard focus, so the tools' key handlers
 * (cancel key) receive key events.
 */
final class MapConstructorMarker extends MouseAdapter {
  private final Component pane;

  MapConstructorMarker(Component pane) {
    this.pane = pane;
  }

  public void mousePressed(MouseEvent e) {
    pane.requestFocus();
  }
}
