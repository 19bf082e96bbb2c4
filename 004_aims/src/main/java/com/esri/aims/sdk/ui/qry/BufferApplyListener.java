/*
 * Handles an action event by loading the buffer UI's selection and then applying its buffer,
 * always in that order.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BufferApplyListener implements ActionListener
{
   private final BufferUI bufferUI;
   
   
   public void actionPerformed(final ActionEvent e)
   {
      BufferUI.loadSelectionOf(bufferUI);
      BufferUI.applyBufferOf(bufferUI);
   }
   
   
   BufferApplyListener(final BufferUI bufferUI)
   {
      this.bufferUI = bufferUI;
   }
}
