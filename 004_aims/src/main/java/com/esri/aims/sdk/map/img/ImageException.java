/*
 * Unchecked base for image errors; the no-argument constructor leaves the message null.
 */
package com.esri.aims.sdk.map.img;

public class ImageException
extends RuntimeException {
   
   public ImageException(String message) {
      super(message);
   }
   
   public ImageException() {
   }
}
