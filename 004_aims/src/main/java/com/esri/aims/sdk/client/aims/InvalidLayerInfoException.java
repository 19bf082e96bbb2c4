/*
 * Exception carrying the localized InvalidLayerInfoException message, taking no arguments.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

public class InvalidLayerInfoException extends AIMSException  {
   
  public InvalidLayerInfoException() { 
    super(Resource.formatMessage0("InvalidLayerInfoException"));
  }
}
