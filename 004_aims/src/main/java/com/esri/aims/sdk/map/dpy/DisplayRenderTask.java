package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

abstract class DisplayRenderTask extends RenderTask{

	private final BaseDisplayManager displayManager;
	void cancel(){
	
		super.cancel();

		// After the base cancel, waitForResume is called, and cancel returns only when it does.
		waitForResume();
	}

	/** 
	* Creates a render task for the given display, layer and extent.
	*/
	DisplayRenderTask(BaseDisplayManager displayManager, Display display, Layer layer, Envelope extentToDraw, int priority){
		super(displayManager, display, layer, extentToDraw, priority);

		this.displayManager = displayManager;
	}


}
