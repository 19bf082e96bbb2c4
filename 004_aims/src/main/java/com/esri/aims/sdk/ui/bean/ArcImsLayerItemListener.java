/*
 * Forwards each item state change event, unchanged, to the layer chooser's onServiceChanged
 * handler, keeping no state except the chooser reference.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ArcImsLayerItemListener implements ItemListener {
   private final ArcImsLayerChooser chooser;

   public void itemStateChanged(ItemEvent itemevent) {
      chooser.onServiceChanged(itemevent);
   }

   ArcImsLayerItemListener(ArcImsLayerChooser arcimslayerchooser) {
      chooser = arcimslayerchooser;
   }
}
