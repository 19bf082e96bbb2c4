/*
 * Unchecked image error whose message comes from the ImageFileOpenException resource entry,
 * formatted with the file name when given.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.util.Resource;

public class ImageFileOpenException
extends ImageException {
   
   public ImageFileOpenException(String fileName) {
      super(Resource.formatMessage1("ImageFileOpenException", fileName));
   }
   
   public ImageFileOpenException() {
      super(Resource.formatMessage0("ImageFileOpenException"));
   }
}
