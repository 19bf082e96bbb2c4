/*
 * Holds an enabled flag for one layer. The flag starts false until setEnabled changes it.
 */
package com.esri.aims.sdk.map.dpy;

final class ExtensionState{
	private final BaseLayer layer;
	private boolean enabled;

	ExtensionState(BaseLayer layer, ConstructorTag tag){
			this(layer);
	}
	boolean isEnabled(){
		return enabled;
	}
	void setEnabled(boolean value){

		enabled = value;
	}

	private ExtensionState(BaseLayer layer){
		this.layer = layer;
		enabled = false;
	}
}
