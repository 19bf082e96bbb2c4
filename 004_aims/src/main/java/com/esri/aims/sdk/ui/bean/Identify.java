package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.map.dpy.DatasetLayer;
import com.esri.aims.sdk.map.dpy.GroupLayer;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Identify queries layers at a map location to determine what
 * information (if any) they have to offer it.  If legends are selected
 * in the associated Toc, only their layers are searched; otherwise the
 * visible layers of the map are searched until the first one with a
 * result.
 **/
public class Identify extends BasePick {
	private Toc toc;

	/**
	 * Walks from the last index down to 0. An invisible group is skipped with all its children.
	 */
	private final void searchLayers(List list, GroupLayer baseLayer, Envelope refineEnv)
			{for(int n = baseLayer.getSize(); --n >= 0; ) {
				com.esri.aims.sdk.map.dpy.Layer layer = baseLayer.layerAt(n);
				if(! layer.isVisible()) continue;
				if(layer instanceof GroupLayer) searchLayers(list, (GroupLayer) layer, refineEnv);
				else if(! (layer instanceof DatasetLayer)) ;
				else {
					Cursor cursor =
							((DatasetLayer) layer).search(refineEnv, null);
					// An empty cursor is disposed. A cursor with results stays open inside the
					// Result.
					if(cursor == null) continue; else if(cursor.hasMore()) {
						list.add(new Result(layer, cursor));
						// stops the search after the first layer with a result
						throw new IdentifyException(this);
					}
					cursor.dispose();
				}
			}
			}

	/**
	 * Searches every selected legend without stopping at the first result, whatever the layer's
	 * visibility. Legends whose layer is not a DatasetLayer are skipped.
	 */
	private final void searchLegends(List list, List legends, Envelope refineEnv) {
		for(int n = 0; n < legends.size(); n++) {
			Legend legend = (Legend) legends.get(n);
			if(legend.getLayer() instanceof DatasetLayer) {
				DatasetLayer layer = (DatasetLayer) legend.getLayer();
				Cursor cursor = layer.search(refineEnv, null);
				if(cursor != null && cursor.hasMore())
					list.add(new Result(layer, cursor));
				else if(cursor != null)
					cursor.dispose();
			}
		}
	}

	protected Iterator searchEnvelope(Envelope refineEnv) {
		List list = new LinkedList();
		List legends = getToc().getSelectedLegends();
		// Any selected legend switches to legend mode, so map layers are not searched.
		if(legends.size() > 0)
			searchLegends(list, legends, refineEnv); else {
			try
				{searchLayers(list, _map.getLayerset(), refineEnv);
				}catch(IdentifyException ie) {
				//do nothing, just get out
			}
		}
		return list.iterator();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks are ignored until a Toc is set, because searchEnvelope reads it.
		if(getToc() == null) return;
		super.mouseClicked(e);
	}

	/**
	 * Returns the Toc associated with this Identify.
	 * @return the Toc associated with this Identify.
	 * @see com.esri.aims.sdk.ui.bean.Toc
	 */
	public Toc getToc() {
		return toc;
	}

	/**
	 * Sets the Toc associated with this Identify.  When legends are
	 * selected within this <code>Toc</code>, only the <code>Layer</code>s
	 * of those <code>Legend</code>s are searched.
	 * @see com.esri.aims.sdk.ui.bean.Toc#getSelectedLegends()
	 */
	public void setToc(Toc toc)
	{this.toc = toc;
	}
}
