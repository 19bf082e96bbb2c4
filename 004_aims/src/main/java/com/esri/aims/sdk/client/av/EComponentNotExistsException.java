/*
 * Unchecked exception reporting a component name in a localized message.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.util.Resource;

public class EComponentNotExistsException extends RuntimeException 
{
  public EComponentNotExistsException( String componentName ) 
  {
     // Resource key matches the class name.
     super(Resource.formatMessage1("EComponentNotExistsException", componentName));
  }
}
