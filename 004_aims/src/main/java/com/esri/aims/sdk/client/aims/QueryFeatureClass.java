/*
 * A feature class whose search accepts only spatial filters: it asks the tile cache whether the
 * filter's envelope at its scale was visited and, unless the answer is 2, calls fetchWait for that
 * envelope before running the inherited search. The constructor selects the "Query" retrieval
 * extension and turns off the process-data event.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.cache.TileCache;

/** @exclude */
final class QueryFeatureClass extends EsrimapFeatureClass {
  
//=================================================================
//
// Override
//
//=================================================================
  
  public Cursor search(QueryFilter filter) {
    // Any filter that is not a SpatialFilter, and any exception during the cache step or search,
    // yields null; exceptions are also logged.
    Cursor cursor = null;
    
    if (filter instanceof SpatialFilter) {
      SpatialFilter spatialFilter = (SpatialFilter)filter;
      Envelope weaklyClipped = spatialFilter.getGeometry().getEnvelope();
      
      try {
        double scale = spatialFilter.getScale();
      
        // Every state other than 2 triggers fetchWait, which receives the same envelope as both of
        // its last two arguments.
        if (TileCache.get().isVisited(this, scale, weaklyClipped) != 2) {
          TileCache.get().fetchWait(this, scale, weaklyClipped,
            weaklyClipped);
        }
        cursor = super.search(filter);
      }
      catch (Exception e) {
        logError(e);
      }
    }
    
    return cursor;
  }
  
//=================================================================
//
// Constructor
//
//=================================================================
  
  QueryFeatureClass(String identifier, int geometryType, 
    Envelope muffleExtent, ServiceProxy serviceProxy) {
    
    super(identifier, geometryType, muffleExtent, serviceProxy);
    setRetrievalServiceExtension("Query");
    setProcessDataEvent(false);
  }
  
}
