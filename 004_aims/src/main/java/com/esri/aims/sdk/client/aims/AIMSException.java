package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Thrown when there is an error communicating with the server.
*/
public class AIMSException extends IOException
{
/**
 * The message is formatted through the resource key "AIMSException" with msg as its single
 * argument, so the text shown is not msg alone.
 */
public AIMSException(String msg)
{
  super(Resource.formatMessage1("AIMSException", msg));
}
public AIMSException()
{
  super(Resource.formatMessage0("AIMSException"));
}
}
