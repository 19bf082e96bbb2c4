/*
 * Routes key events to the font chooser: releases go to onSizeKeyReleased and presses to
 * onEnterPressed, while typed keys fall to KeyAdapter's empty default.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FontChooserKeyListener extends KeyAdapter {

   private final FontChooser chooser;

   public void keyReleased(KeyEvent keyevent) {
      chooser.onSizeKeyReleased(keyevent);
   }

   public void keyPressed(KeyEvent keyevent) {
      chooser.onEnterPressed(keyevent);
   }

   FontChooserKeyListener(FontChooser fontchooser) {
      chooser = fontchooser;
   }
}
