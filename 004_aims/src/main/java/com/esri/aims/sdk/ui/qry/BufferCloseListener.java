/*
 * On an action event, repaints the buffer UI's acetate layer, loads its selection, applies its
 * buffer and then disposes the buffer UI window.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BufferCloseListener implements ActionListener
{
   private final BufferUI bufferUI;
   
   
   public void actionPerformed(final ActionEvent e)
   {
      BufferUI.acetateLayerOf(bufferUI).repaint();
      BufferUI.loadSelectionOf(bufferUI);
      BufferUI.applyBufferOf(bufferUI);
      bufferUI.dispose();
   }
   
   
   BufferCloseListener(final BufferUI bufferUI)
   {
      this.bufferUI = bufferUI;
   }
}
