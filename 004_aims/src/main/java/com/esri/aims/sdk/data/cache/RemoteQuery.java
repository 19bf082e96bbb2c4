/*
 * A request for remote data: a filter, a scale, a user object and cancellation.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.QueryFilter;

public interface RemoteQuery {

    Object getUserObject();

    void cancel();

    QueryFilter getQueryFilter();

    double getScale();
}
