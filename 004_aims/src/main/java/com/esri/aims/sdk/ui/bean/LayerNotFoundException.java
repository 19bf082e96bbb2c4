package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Signal that a <code>LayerHandler</code> has failed to find a layer.
 * 
 */
public class LayerNotFoundException extends IOException {
  
  
  /**
   * Creates the exception.
   * 
   * @param message a descriptive message
   */
  public LayerNotFoundException(String message) {
    // The text is formatted from a resource entry, with the given message as its single argument.
    super(Resource.formatMessage1("UiLayerNotFoundException", message));
  }
  
  
  /**
   * Creates the exception.
   */
  public LayerNotFoundException() {
    super(Resource.formatMessage0("LayerNotFoundException"));
  }
  
}
