/*
 * Passes only key releases to the chooser's onFontListKeyPressed handler; presses and typed keys
 * fall to KeyAdapter's empty defaults.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FontChooserKeyReleaseListener extends KeyAdapter {
   private final FontChooser chooser;

   public void keyReleased(KeyEvent keyevent) {
      chooser.onFontListKeyPressed(keyevent);
   }

   FontChooserKeyReleaseListener(FontChooser fontchooser) {
      chooser = fontchooser;
   }
}
