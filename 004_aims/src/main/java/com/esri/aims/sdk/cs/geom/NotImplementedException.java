/*
 * Unchecked exception whose message comes from the resource key NotImplementedException via
 * Resource.formatMessage0.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.Resource;

public class NotImplementedException extends java.lang.RuntimeException
{
  public NotImplementedException()
  {
    super(Resource.formatMessage0("NotImplementedException"));
  }
}
