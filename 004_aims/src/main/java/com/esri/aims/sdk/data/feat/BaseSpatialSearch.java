package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;

/**
 * Spatial search engine using a BaseFeatureClass as the engine source.
 * The search is performed on the source geometries using the spatial relation and search envelope
 * defined for the feature class being processed.  The search will return
 * all Data from the feature class which meets the spatial condition.
 * @see com.esri.aims.sdk.data.feat.FeatureClass
 */
public class BaseSpatialSearch {

	/**
	 * Feature class which is the source of the query.
	 * @see com.esri.aims.sdk.data.feat.BaseFeatureClass
	 */
	private BaseFeatureClass featureClass;

	/**
	 * The extent for the search.
	 * @see com.esri.aims.sdk.cs.geom.Envelope
	 */
	private Envelope extent;

	/**
	 * Constructor.
	 * @param fc BaseFeatureClass which is the source of the query.
	 * @see com.esri.aims.sdk.data.feat.BaseFeatureClass
	 */
	public BaseSpatialSearch(BaseFeatureClass fc) {

		if(fc == null) {
			throw new IllegalArgumentException();
		}

		featureClass = fc;
	}

	/**
	 * Works in two stages. The feature class first narrows the candidates by envelope, then
	 * BaseQueryFilterCursor applies the full filter to those candidates.
	 */
	public Cursor search(SpatialFilter filt) throws Exception {

	if(filt == null) {
		throw new IllegalArgumentException();
	}

        Cursor cursor = searchEnvelope(filt.getSearchEnvelopeByRef(), filt);
        // A null cursor from the feature class is passed straight back to the caller.
        if(cursor == null) {
            return null;
        }
        return new BaseQueryFilterCursor(cursor, filt);
	}

	/**
	 * Query the dataset with the specified search envelope.
	 * If the envelope is null the entire extent of the feature class is used.
	 * @param env Search envelope.
	 * @param filt Query filter.
	 * @return Cursor created from the dataset.
	 * @see com.esri.aims.sdk.cs.geom.Envelope
	 * @see com.esri.aims.sdk.data.feat.Cursor
	 */
	public Cursor searchEnvelope(Envelope env, QueryFilter filt) throws Exception {

	// A null envelope means the relation does not bound the search, so the whole extent of the
	// feature class is searched.
	if(env == null) {
		env = featureClass.getExtent();
	}
	return featureClass.searchEnvelope(env.getEnvelope(), filt);
	}
}
