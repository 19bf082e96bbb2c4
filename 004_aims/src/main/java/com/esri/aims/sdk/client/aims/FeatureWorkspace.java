/*
 * Exposes the datasets of a feature server's layers as a workspace, and collects change
 * notifications from those datasets, keyed by event source. For each source an int array twice the
 * server's layer count is kept: the first half, indexed by layer, holds each layer's last event
 * type, and the second half lists layer indexes in order of first report, with -1 for empty. Types
 * 2 and 3 are held until the check passes, then sent with the source as an Envelope extent to
 * every listed layer. Types 1 and 4 go straight to the reporting dataset. All array work runs
 * while holding the lock on the map.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseMapDataset;
import com.esri.aims.sdk.data.feat.DataEvent;
import com.esri.aims.sdk.data.feat.Dataset;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.map.dpy.LayerInfo;

import java.util.HashMap;

/**
* {@link com.esri.aims.sdk.data.feat.Workspace} of a
* {@link com.esri.aims.sdk.client.aims.FeatureServer}; its datasets are
* the datasets of the server's layers.
*/
class FeatureWorkspace implements Workspace {
	private FeatureServer server;

	// per event source: the first half holds the last event type of each
	// layer, the second half lists the indexes of the layers that reported
	private HashMap layerIndexes;

	private final void dispatchEvents(int indexes[], int eventType, Object eventSource){
		Envelope extent = (Envelope)eventSource;
		BaseMapDataset featureClass = null;

		// Walks the reporting list up to its first empty slot, so each layer that reported gets
		// one event.
		for(int i = indexes.length / 2; i < indexes.length && 0 <= indexes[i]; i++){
			featureClass = (EsrimapFeatureClass) server.getLayerInfo(indexes[i]).getDataset();

			featureClass.dispatchEvent(new DataEvent(featureClass, eventType, extent));
		}
		// After a type 2 round the last layer dispatched also gets a type 5 event, and the entry
		// is kept. A type 3 round drops it, so the next notification for that source starts a
		// fresh array.
		if (2 == eventType){
			if (null != featureClass){
				featureClass.dispatchEvent(new DataEvent(featureClass, 5, extent));
			}
		}
		else if (3 == eventType){
			layerIndexes.remove(eventSource);
		}
	}

	private final boolean allIndexesAtLeast(int indexes[], int threshold){
		boolean result = true;

		// Scans first-half entries from layer 0 and stops at the first negative one, so only that
		// leading run is compared.
		for(int i = 0; result && i < indexes.length / 2 && 0 <= indexes[i]; i++){
			if (indexes[i] < threshold){
				result = false;
			}
		}
		return result;
	}

	private final void updateIndexes(int indexes[], int index, int newValue){
		// Appends the layer to the first empty list slot unless already listed, then records the
		// type. With three layers, layer 2 reporting type 2 fills slot 3 with 2 and sets entry 2
		// to 2.
		for(int i = indexes.length / 2; i < indexes.length; i++){
			if (indexes[i] < 0){
				indexes[i] = index;
			}
			if (indexes[i] == index){
				indexes[index] = newValue;
				break;
			}
		}
	}

	private final int[] getIndexes(Object eventSource){
		int indexes[] = (int[])layerIndexes.get(eventSource);

		if (null == indexes){
			// The array is sized from the layer count at first use for this source.
			layerIndexes.put(eventSource, indexes = new int[2 * server.size()]);
			for(int i = 0; i < indexes.length; i++){
				indexes[i] = -1;
			}
		}
		return indexes;
	}

	private final int indexOfDataset(EsrimapFeatureClass featureClass){
		LayerInfo[] layerInfo = server.getLayerInfo();
		int result = -1;

		for(int i = 0; result < 0 && i < layerInfo.length; i++){
			// Matches by identity; -1 means the dataset is not one of this server's layers and
			// notifyChange ignores it.
			if (layerInfo[i].getDataset() == featureClass){
				result = i;
			}
		}
		return result;
	}

	void notifyChange(EsrimapFeatureClass featureClass, int eventType, Object eventSource){
		int index = indexOfDataset(featureClass);

		if (0 <= index){
			synchronized(layerIndexes){
				int indexes[] = getIndexes(eventSource);

				updateIndexes(indexes, index, eventType);
				switch(eventType){
				case 2:
					if (allIndexesAtLeast(indexes, eventType)){
						dispatchEvents(indexes, eventType, eventSource);
					}
					break;
				case 3:
					if (allIndexesAtLeast(indexes, eventType)){
						dispatchEvents(indexes, eventType, eventSource);
					}
					break;
				case 1:
				case 4:
					featureClass.dispatchEvent(new DataEvent(featureClass, eventType));
					break;
				}
			}
		}
	}

	/**
	 * @see com.esri.aims.sdk.data.feat.Workspace#getDataset(java.lang.String)
	 */
	public Dataset getDataset(String name){
		LayerInfo[] layerInfo = server.getLayerInfo();
		MapDataset theDataset = null;

		for(int i = 0; null == theDataset && i < layerInfo.length; i++){
			// The first case-insensitive name match wins; null when no layer matches.
			if (layerInfo[i].getDataset().getName().equalsIgnoreCase(name)){
				theDataset = layerInfo[i].getDataset();
			}
		}
		return theDataset;
	}

	/**
	 * @see com.esri.aims.sdk.data.feat.Workspace#getDatasets()
	 */
	public Dataset[] getDatasets(){
		LayerInfo[] layerInfo = server.getLayerInfo();
		Dataset[] theDatasets = new Dataset[layerInfo.length];

		for(int i = 0; i < layerInfo.length; i++){
			theDatasets[i] = layerInfo[i].getDataset();
		}
		return theDatasets;
	}

	/**
	 * @see com.esri.aims.sdk.data.feat.Workspace#getDatasetNames()
	 */
	public String[] getDatasetNames(){
		LayerInfo[] layerInfo = server.getLayerInfo();
		String[] names = new String[layerInfo.length];

		for(int i = 0; i < layerInfo.length; i++){
			names[i] = layerInfo[i].getDataset().getName();
		}
		return names;
	}

	/**
	 * @see com.esri.aims.sdk.data.feat.Workspace#getName()
	 */
	public String getName(){
		return server.getConnection().toString();
	}

	FeatureWorkspace(FeatureServer proxy){
		server = proxy;
		layerIndexes = new HashMap();
	}
}
