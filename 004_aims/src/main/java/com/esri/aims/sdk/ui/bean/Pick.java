package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.map.dpy.GraphicsLayer;
import com.esri.aims.sdk.map.dpy.SearchableLayer;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.map.img.ImageServerLayer;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * <code>Pick</code> is a simple point selection tool used to find a Shape under the current mouse pointer
 * position.
 * @see SearchableLayer
 *
 */
public class Pick extends BasePick 
{
	private SearchableLayer layer;
	private Fields fields;

	/*
	** Inherited from BasePick...
	*/
	protected Iterator searchEnvelope(Envelope searchEnvelope)
	{
		// Always returns exactly one Result for the current layer, even when nothing was searched.
		LinkedList foundList = new LinkedList();

		com.esri.aims.sdk.map.dpy.Layer layer = getLayer();
		// Stays empty when the layer is hidden, an image server layer has no StoredQuery
		// extension, or the query fails.
		Cursor cursor = new EmptyCursor(); 
		if (layer.isShown())	// check layer is visible.
		{
			if (layer instanceof GraphicsLayer)
			{
				cursor = ((GraphicsLayer)layer).search(searchEnvelope);
			}
			else if (layer instanceof DatasetLayer)
			{
				DatasetLayer dLayer = (DatasetLayer)layer;
		       	
				// Layers under an ImageServerLayer cannot be searched directly and go through
				// StoredQuery instead.
				if (false == dLayer.getParent() instanceof ImageServerLayer)		
				{
					cursor = dLayer.search(searchEnvelope,fields);
				}
				else if (dLayer.hasExtension("StoredQuery"))
				{
					// If the layer is part of an ImageServer use the StoredQuery capability to
					// find the raster ID...
					StoredQueryExtension rasterQueryExtension = (StoredQueryExtension)dLayer.getExtension("StoredQuery");

					// Build a temporary filter...
					BaseSpatialFilter spatialFilter = dLayer.createSpatialSearchFilter(searchEnvelope,fields);

					// Query  the image server...
					try
					{
						cursor = rasterQueryExtension.query(spatialFilter);
					}
					catch (IOException e)
					{
						// The error is logged and the pick goes on with an empty cursor.
						MessageCentre.get().log(this, e);
					}
				}	
			}
		}
		foundList.add(new Result(layer,cursor));

		return foundList.iterator();
	}

	public void mouseClicked(MouseEvent e) 
	{
		// Without a layer the click is dropped, because searchEnvelope dereferences the layer.
		if (getLayer() != null) 
		{
			super.mouseClicked(e);
		}
	}

	public SearchableLayer getLayer()
	{
		return layer;
	}

	public void setLayer(SearchableLayer layer)
	{
		this.layer = layer;
	}


	/** 
	 * @param fields The fields to pick.
	 */
	public void setFields(Fields fields)
	{
		this.fields = fields;
	}

	/** 
	 * @return Fields The fields to pick.
	 */
	public Fields getFields()
	{
		return this.fields;
	}
}
