/*
 * Unchecked exception reporting a component name in a localized message.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.util.Resource;

public class EComponentAlreadyExistsException extends RuntimeException 
{
  public EComponentAlreadyExistsException( String componentName ) 
  {
     // Resource key matches the class name.
     super(Resource.formatMessage1("EComponentAlreadyExistsException", componentName));
  }
}
