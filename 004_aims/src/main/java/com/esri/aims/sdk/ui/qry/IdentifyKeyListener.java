/*
 * Holds one Identify dialog, given at construction, and hides it with setVisible(false) on an
 * Escape key press; other keys pass untouched.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape in the attribute table closes the Identify dialog.
 */
class IdentifyKeyListener extends KeyAdapter
{
   private final Identify identify;

   public void keyPressed(final KeyEvent e)
   {
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         identify.setVisible(false);
      }
   }

   IdentifyKeyListener(final Identify identify)
   {
      this.identify = identify;
   }
}
