/*
 * Resets the identify tool's results whenever the watched component loses focus; gaining focus
 * does nothing.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class IdentifyFocusListener implements FocusListener
{
   private final Identify identify;
   
   
   public void focusLost(final FocusEvent e)
   {
      identify.resetResults();
   }
   
   
   public void focusGained(final FocusEvent e)
   {
      return;
   }
   
   
   IdentifyFocusListener(final Identify identify)
   {
      this.identify = identify;
   }
}
