/*
 * Carries a RetrieveTask's request to the remote feature class: its filter asks for the level's
 * fields within the area node's polygon, and cancel sets the task's flag, which stops its feed
 * loop and evicts the area node.
 */
package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.QueryFilter;

// This class provides query information about the area a particular
// query is fetching data for.
final class ScaleQuery implements RemoteQuery {
  private final RetrieveTask task;
  private BaseSpatialFilter filter;

  public Object getUserObject() {
    return RetrieveTask.getUserObject(task);
  }

  public void cancel() {
    RetrieveTask.setCancelled(task, true);
  }

  public QueryFilter getQueryFilter() {
    return filter;
  }

  public double getScale() {
    return RetrieveTask.getLevel(task).getScale();
  }

  ScaleQuery(RetrieveTask task) {
    this.task = task;
    filter = new BaseSpatialFilter();
    filter.setSubFields(RetrieveTask.getLevel(task).getFields());
    filter.setGeometry(RetrieveTask.getNode(task).toPolygon());
    filter.setSpatialRelation(1);
  }
}
