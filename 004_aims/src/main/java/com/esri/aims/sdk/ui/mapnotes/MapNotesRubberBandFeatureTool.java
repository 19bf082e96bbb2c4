package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Rubber-band tool whose finished shape becomes a new map notes element.
 */
class MapNotesRubberBandFeatureTool
	extends MapNotesRubberBandTool
{
	private MapNotesLayer layer;

	//<pre>
	// Finish the rubber band on a left button release; otherwise
	// refresh the map notes tool.
	// This method is an event listener.
	// @param e current mouse event.
	//</pre>
	public void mouseReleased(MouseEvent e)
	{
		if ( SwingUtilities.isLeftMouseButton(e) ) {
			super.mouseReleased(e);
		}
		else {
			// A release with any other button cancels the rubber band through a refresh.
			mapNotesTool.refresh(); // reset
		}
	}

	//<pre>
	// Start the rubber band on a left button press.
	// This method is an event listener.
	// @param e current mouse event.
	//</pre>
	public void mousePressed(MouseEvent e)
	{
		if ( SwingUtilities.isLeftMouseButton(e) ) {
			super.mousePressed(e);
		}
	}

	//<pre>
	// Add the drawn geometry as a new element of the map notes layer.
	//</pre>
	protected void rubberbandCompleted()
	{
		FeatureGeometry geo = getGeometry();
		// A null geometry adds nothing and leaves the history unchanged.
		if( geo == null )
		    return;
		
	    BaseFeatureElement ele = Util.constructFeatureElement(geo);
        layer.addElement(ele);
        mapNotesTool.refresh();
    	mapNotesTool.addToHistory(layer);
	}
	
	//<pre>
	// Set the map notes layer for this rubber-band tool.
	// @param lay the graphics layer to use.
	//</pre>
	public void setMapNotesLayer(MapNotesLayer lay)
	{
		layer = lay;
	}
}
