/*
 * Holds one pixel count as a serializable value; it reads as zero until setPixelCount is called.
 */
package com.esri.aims.mtier.model.map.environment;

import java.io.Serializable;

public class ImageLimit implements Serializable
{
   private long pixelCount;

   public ImageLimit()
   {
   }

   // Setters
   public void setPixelCount(long pixls)
   {
      this.pixelCount = pixls;
   }

   // Getters
   public long getPixelCount()
   {
      return pixelCount;
   }


}
