package com.esri.aims.sdk.ui.gn;

/** This exception is thrown when there is a problem launching the browser or another related error occurs.
 * @shortdescription Thrown when there is a problem launching the browser or another related error occurs. 
 */
public class GNBrowserException extends Exception
{



/** Constructs a new GNBrowserException with the given message.*/
public GNBrowserException(String message)
	{
	super(message);
	}
}
