/*
 * Index node that holds a Spatial; the Spatial's envelope is passed to the SpatialNode constructor
 * and read only once, at creation.
 */
package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.data.spx.SpatialNode;

final class SpatialEntry extends SpatialNode {

    private final BaseMemorySearchable searchable;
    Spatial spatial;

    SpatialEntry(BaseMemorySearchable searchable, Spatial spatial) {
        super(spatial.getEnvelope());
        this.searchable = searchable;
        this.spatial = spatial;
    }

}
