/*
 * Unchecked image error carrying the ImageRetrievalException resource message.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.util.Resource;

public class ImageRetrievalException
extends ImageException {
   
   public ImageRetrievalException() {
      super(Resource.formatMessage0("ImageRetrievalException"));
   }
}
