/*
 * Makes off-screen buffers from the map's own createImage, but swaps a TYPE_3BYTE_BGR result for
 * TYPE_INT_RGB. The first call learns the map's image type and caches it in imageType, so later
 * calls go straight to the matching branch.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.OSBFactory;

import java.awt.image.BufferedImage;

final class TypeAdjustingImageFactory
  implements OSBFactory {
  private final Map map;
  /**
   * -1 means the map's image type has not yet been learned.
   */
  private int imageType;

  public BufferedImage createImage(int width, int height){
    BufferedImage image = null;
    switch(this.imageType){
      // Once BGR is known, the map is not asked for an image again.
      case BufferedImage.TYPE_3BYTE_BGR:
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        break;
      // First call: if the map returns, say, TYPE_INT_RGB, that type is cached and the image
      // returned; if it returns TYPE_3BYTE_BGR, that image is discarded and a TYPE_INT_RGB one
      // made instead.
      case -1:
        image = (BufferedImage)this.map.createImage(width, height);
        this.imageType = image.getType();
        if (this.imageType != BufferedImage.TYPE_3BYTE_BGR) {
          break;
        }else{
          image = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
          break;
        }
      default:
        image = (BufferedImage)this.map.createImage(width, height);
        break;
    }
    return image;
  }

  // "cannot be instantiated externally"
  private TypeAdjustingImageFactory(Map map){
    this.map = map;
    this.imageType = -1;
  }

  // Package-visible route to the private constructor.
  TypeAdjustingImageFactory(Map map, MapConstructorMarker marker) {
    this(map);
  }
}
