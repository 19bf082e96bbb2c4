package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.util.Resource;

/**
* Thrown if layer indexes are out of layerset.
*/
public class LayerIndexException extends MapException{
	public LayerIndexException(){
		super(Resource.formatMessage0("LayerIndexException"));
	}

	/**
	* Creates an layer index exception.
	*/
	public LayerIndexException(String layerIndex){
		// The index text is substituted into the localized message under the same key as the
		// no-argument form.
		super(Resource.formatMessage1("LayerIndexException", layerIndex));
	}
}
