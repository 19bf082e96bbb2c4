/*
 * Paints the map's surface: while the map is showing layers it runs the superclass painting and
 * then has the map's display manager draw into the display bounds; otherwise it draws the map's
 * default icon at the top-left corner.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Graphics;

import javax.swing.JComponent;

final class MapPaintComponent
  extends JComponent {
  private final Map map;

  public void paintComponent(Graphics graphics) {
    if (Map.isShowingLayers(this.map)) {
      super.paintComponent(graphics);
      // The display bounds are read anew for each of x, y, width and height.
      Map.getDisplayManager(this.map).draw(graphics, Map.getDisplayBoundsPtr(this.map).x, Map.getDisplayBoundsPtr(this.map).y, Map.getDisplayBoundsPtr(this.map).width, Map.getDisplayBoundsPtr(this.map).height);
    }else{
      graphics.drawImage( Map.loadDefaultIcon(), 0, 0, this);
    }
  }

  // "cannot be instantiated externally"
  private MapPaintComponent(Map map){
    this.map = map;
  }

  // Package-visible route to the private constructor.
  MapPaintComponent(Map map, MapConstructorMarker marker){
    this(map);
  }
}
