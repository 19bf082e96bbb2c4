/*
 * Makes off-screen images for a display; each is a width by height BufferedImage of type 1,
 * TYPE_INT_RGB, with no alpha.
 */
package com.esri.aims.sdk.map.dpy;

import java.awt.image.BufferedImage;

class DefaultOSBFactory implements OSBFactory {
   private final BaseDisplay display;

   public BufferedImage createImage(int width, int height) {
      return new BufferedImage(width, height, 1);
   }

   DefaultOSBFactory(BaseDisplay display) {
      this.display = display;
   }
}
