/*
 * Checked IOException, outside the ImageException family, whose message comes from the resource
 * entry.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

public class MissingSubLayersException
extends IOException {
   
   public MissingSubLayersException() {
      super(Resource.formatMessage0("MissingSubLayersException"));
   }
}
