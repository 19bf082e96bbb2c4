/*
 * Disposes the map tips dialog after handing its current field selections, read by
 * getFieldSelections, to MapTipsUI.applyFieldSelections.
 */
package com.esri.aims.sdk.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapTipsCancelListener implements ActionListener {
  private final MapTipsUI mapTipsUI;
  MapTipsCancelListener(MapTipsUI mapTipsUI) {
    this.mapTipsUI = mapTipsUI;
  }

  public void actionPerformed(ActionEvent e) {
    MapTipsUI.applyFieldSelections(mapTipsUI, MapTipsUI.getFieldSelections(mapTipsUI));
    mapTipsUI.dispose();
  }
}
