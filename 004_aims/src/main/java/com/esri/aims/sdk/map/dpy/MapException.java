package com.esri.aims.sdk.map.dpy;

/**
* Thrown if a map operation failed.
*/
public class MapException extends java.lang.RuntimeException
{
	/**
	 * Unchecked, so callers are not forced to catch it or its subclasses.
	 */
	public MapException()
	{
		super();
	}


	public MapException(String msg)
	{
		super(msg);
	}
}
