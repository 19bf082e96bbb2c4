/*
 * Disposes the stored query UI when its close action fires; nothing else is cleared or saved
 * first.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StoredQueryCloseListener implements ActionListener
{
   private final StoredQueryUI storedQueryUI;
   
   public void actionPerformed(final ActionEvent e)
   {
      storedQueryUI.dispose();
   }
   
   
   StoredQueryCloseListener(final StoredQueryUI storedQueryUI)
   {
      this.storedQueryUI = storedQueryUI;
   }
}
