package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.util.Resource;

/**
* Thrown if a layer is not found in a layerset.
*/
public class LayerNotFoundException extends MapException
{
	public LayerNotFoundException()
	{
		// The message is read from the resource bundle under this class name.
		super(Resource.formatMessage0("LayerNotFoundException"));
	}
}
