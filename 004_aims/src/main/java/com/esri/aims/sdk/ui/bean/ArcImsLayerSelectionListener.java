/*
 * Forwards each item state change event, unchanged, to the layer chooser's onLayerChanged handler,
 * keeping no state except the chooser reference.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ArcImsLayerSelectionListener implements ItemListener {
   private final ArcImsLayerChooser chooser;

   public void itemStateChanged(ItemEvent itemevent) {
      chooser.onLayerChanged(itemevent);
   }

   ArcImsLayerSelectionListener(ArcImsLayerChooser arcimslayerchooser) {
      chooser = arcimslayerchooser;
   }
}
