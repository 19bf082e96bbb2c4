/*
 * On each resize, makes the overview map's current width and height its preferred size, then has
 * OverviewMap refresh the map.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OverviewMapResizeListener extends ComponentAdapter {
   private final OverviewMap map;

   public void componentResized(ComponentEvent componentevent) {
      Dimension dimension = new Dimension(map.getWidth(), map.getHeight());
      map.setPreferredSize(dimension);
      OverviewMap.refreshMap(map);
   }

   OverviewMapResizeListener(OverviewMap overviewmap) {
      map = overviewmap;
   }
}
