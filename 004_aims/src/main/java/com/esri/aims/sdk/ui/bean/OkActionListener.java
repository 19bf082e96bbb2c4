package com.esri.aims.sdk.ui.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK action listener. */
class OkActionListener implements ActionListener
{
   /** The containing instance. */
   private final ArcImsLayerChooser layerChooser;

   /** Listener method. */
   public void actionPerformed(ActionEvent e)
   {
      // All accept handling is done by the layer chooser; this listener only forwards the event.
      layerChooser.onAccept(e);
   }

   /** Construct an instance. */
   OkActionListener(ArcImsLayerChooser layerChooser)
   {
      this.layerChooser = layerChooser;
   }
}
