package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.bean.DragTool;
import com.esri.aims.sdk.ui.bean.Map;

/**
 * MapNotesDragTool extends from the DragTool to slightly ehhance it
 * to allow binding with MapNotesTool.
 */
public class MapNotesDragTool extends DragTool implements MapNotesSubTool {

	protected MapNotesTool mapNotesTool;
	/**
	 * Static, so every MapNotesDragTool shares one current subtool.
	 */
	protected static DragTool currentTool = null;

	private int mode;

	// install CurrentTool
	private void installCurrentTool(){
		// Removes any previous subtool, so exactly one child fills this tool's bounds.
		removeAll();
	        add(currentTool);
	        // set Maptool
		((MapNotesSubTool)currentTool).setMainMap(_map);
		((MapNotesSubTool)currentTool).setMapNotesTool(mapNotesTool);
		currentTool.setBounds(0 ,0, getWidth() ,getHeight());
	}

	public void setMapNotesTool( MapNotesTool mapNotesTool )
	{
		this.mapNotesTool = mapNotesTool;
	}

	public void setMainMap(Map map)
	{
		this._map = map;
	}

	public int getMode()
	{
		return this.mode;
	}

	/**
	 * setMode sets different MapNotesTool mode
	 * @param mode the mode; ignored when no subtool is constructed for it
	 *
	 */
	public void setMode(int mode)
	{
		// This base class returns null, so setMode changes nothing unless a subclass builds a
		// subtool.
		MapNotesSubTool tool = constructSubTool(mode);
		if (tool != null) {
			this.mode = mode;
			// currentTool must be assigned before installCurrentTool reads it. _map should be set
			// first, since it is handed to the subtool.
			currentTool = (DragTool)tool;
			installCurrentTool();
			// The mode reaches the subtool only after the subtool is wired to the map and to
			// mapNotesTool.
			tool.setMode(mode);
		}

	}

	/**
	 * constructSubTool creates the subtool which will be assigned
	 * to the MapNotesTool depending on the given mode.
	 * {@link MapNotesTool}
	 */
	public MapNotesSubTool constructSubTool(int mode)
	{
		return null;
	}
	public void cancel()
	{

	}


}
