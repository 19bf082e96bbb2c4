package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.dpy.BaseGroupLayer;

import java.awt.event.MouseEvent;

/**
 * A GroupMapNotesLayer is a set of MapNotesLayer. Each of the
 * MapNotesLayer holds a set of graphics elements.
 * <p>
 * A layer can be selected by its name or by clicking on top of any
 * element from that layer.
 *
 * @see MapNotesLayer
 * @see MapNotesTool
 */
public class GroupMapNotesLayer extends BaseGroupLayer
{

	/**
	 * Set by a mouse selection; the next selection by name then skips minimizing and restoring
	 * once and clears the flag.
	 */
	private boolean mouseSelecting = false;
	private  MapNotesLayer selectedLayer;

	/**
	 * removeAllLayers removes all MapNotesLayer(s) from the
	 * GroupMapNotesLayer.
	 */
	public void removeAllLayers()
	{
		this.clear();
	}
	/**
	 * removeSelectedLayer removes the selected MapNotesLayer
	 * from the GroupMapNotesLayer.
	 */
	public void removeSelectedLayer()
	{
		// Failures from removeLayer are swallowed. selectedLayer keeps its reference even after
		// the layer is removed.
		try
		{
			if (this.selectedLayer != null)
			{
				this.removeLayer(this.selectedLayer);
			}
		}
		catch(Exception ez)
		{

		}
	}

	/**
	 * getSelectedLayer returns the selected MapNotesLayer.
	 * If none selected, it returns <code>null</code>.
	 */
	public MapNotesLayer getSelectedLayer()
	{
		return  this.selectedLayer;
	}

	/**
	 * setSelectedLayer sets the current selected MapNotesLayer
	 * to be <code>layer</code>
	 */
	public void setSelectedLayer(MapNotesLayer layer)
	{
		this.selectedLayer = layer;
	}

	/**
	 * selectLayer selects a MapNotesLayer to be the current selected
	 * one. The layer is selected by its <i>name</i>.
	 * Unless the previous selection was made with the mouse, the
	 * previously selected layer is minimized and the new one restored.
	 */
	public void selectLayer(String name)
	{
		// The old layer is deselected in every case. It is minimized only when the previous
		// selection was not made with the mouse.
		if (this.selectedLayer != null)
		{
			this.selectedLayer.setSelected(false);
			if (mouseSelecting == false)
			{
				this.selectedLayer.setMinimized(true);
			}
		}

		// An unknown or null name leaves no layer selected.
		this.selectedLayer = getLayer(name);

		if (this.selectedLayer != null)
		{
			this.selectedLayer.setSelected(true);
			if (mouseSelecting == false)
			{
				this.selectedLayer.setMinimized(false);
			}
		}

		mouseSelecting = false;
	}

    /**
     * selectLayer selects a MapNotesLayer to be the current selected
     * one. The layer is selected visually by the <i>mouse event</i>.
     * No layer is minimized by this selection.
     */
	public void selectLayer(Transform transform,MouseEvent evt)
	{
			mouseSelecting = true;

			// Layers are tested in index order and the first one under the point wins. A click on
			// empty space leaves the selection unchanged but keeps mouseSelecting set.
			for ( int i = 0; i < this.getSize(); i++ )
			{
			  MapNotesLayer layer = (MapNotesLayer)layerAt(i);
			  if (layer.containsVisually(transform, evt.getPoint()))
			  {
			  	if (this.selectedLayer != null)
			  	{
						  this.selectedLayer.setSelected(false);
		    	}
		    	layer.setSelected(true);
		    	this.selectedLayer = layer;
		    	return;
			  }
			}
	}

    /**
     * getLayer returns the MapNotesLayer by specifying it name.
     * If not found, it returns <code>null</code>.
     */
	public MapNotesLayer getLayer(String name)
	{
    if (name != null)
    {
    	int size = this.getSize();
    	MapNotesLayer layer = null;
    	// Names are matched ignoring case, and the loop stops at the first match.
    	for (int i = 0; layer == null && i < size; i++)
    	{
				if ((layerAt(i).getName()).equalsIgnoreCase(name))
				{
					layer = (MapNotesLayer)layerAt(i);
				}
    	}
    	return layer;
    }
		return  null;
	}

	/**
	 * Returns the name of the first layer drawn under the mouse, or null when no layer is there.
	 */
	public String getToolTipText(Transform transform, MouseEvent evt)
	{
			for ( int i = 0; i < this.getSize(); i++ )
			{
			  MapNotesLayer layer = (MapNotesLayer)layerAt(i);
			  if (layer.containsVisually(transform, evt.getPoint()))
			  {
		    	return layer.getName();
			  }
			}

			return null;
	}

	/**
	 * addLayer adds a new MapNotesLayer to the GroupMapNotesLayer.
	 * If the MapNotesLayer has already an entry, then it is removed
	 * first and then it is added.
	 */
	public void addLayer(MapNotesLayer layer)
	{
			// Uses the same case-insensitive match as getLayer, so "Notes" replaces "NOTES".
			MapNotesLayer l = this.getLayer(layer.getName());
			try
			{
				if (l != null)
				{
					// If the layer being replaced is the selected one, the selection moves to the
					// new layer before the old one is removed.
					if (l == this.getSelectedLayer())
					{
						this.setSelectedLayer(layer);
					}
			   		 this.removeLayer(l);
				}
			}
			catch(Exception ez)
			{

			}

			// The new layer is added after any removal, so at most one layer per name results from
			// this call.
			super.addLayer(layer);

	}
}
