/*
 * Hands the map display code off-screen buffers as new BufferedImages of type TYPE_INT_ARGB, so
 * every buffer has an alpha channel; the marker constructor lets package code reach the private
 * one.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.OSBFactory;

import java.awt.image.BufferedImage;

final class ArgbImageFactory
  implements OSBFactory {
  private final Map map;

  public BufferedImage createImage(int width, int height){
    // Width and height must be positive, or BufferedImage throws IllegalArgumentException.
    return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }

  // "cannot be instantiated externally"
  private ArgbImageFactory(Map map){
    this.map = map;
  }

  // Package-visible route to the private constructor.
  ArgbImageFactory(Map map, MapConstructorMarker marker) {
    this(map);
  }

}
