/*
 * Runs a stored query by opening a cursor on the layer's EsrimapFeatureClass with the given filter
 * at the layer's current map scale; the layer must be a FeatureLayer.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.ext.BaseStoredQueryExtension;

import java.io.IOException;

public final class FeatureClassProxyImpl$StoredQueryExtension extends BaseStoredQueryExtension
{
	protected Cursor search(QueryFilter filter) throws IOException
	{
		EsrimapFeatureClass featureClass = (EsrimapFeatureClass)((FeatureLayer)getLayer()).getFeatureClass();
		return EsrimapFeatureClass.accessOpenCursor(featureClass, null, filter, getLayer().getMapScale(), null);
	}
}
