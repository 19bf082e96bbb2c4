package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.util.Resource;

/**
* Is thrown if an attampt to act on a selection threw the layer is initialized, but not available 
* (getSelectionSet).
*/
public class NotSelectableException extends MapException{
	/**
	 * The message is read from the resource bundle under this class name.
	 */
	public NotSelectableException(){
		super(Resource.formatMessage0("NotSelectableException"));
	}
}
