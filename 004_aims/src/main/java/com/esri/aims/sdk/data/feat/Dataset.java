package com.esri.aims.sdk.data.feat;

/**
 * Top level of the dataset hierarchy.
 * Applications which require research or query building functions on datasets should implement
 * this interface and the pseudo interfaces that it links to.  This allows generic QueryBuilder
 * panels to be constructed.
 * @see com.esri.aims.sdk.data.feat.GeoDataset
 */
public interface Dataset {

  /**
   * Retrieves the parent Workspace.
   * @return The parent workspace to which this dataset belongs.
   * @see com.esri.aims.sdk.data.feat.Workspace
   */
  public Workspace getWorkspace();

  /**
   * Retrieves the unique (within the workspace) identifying name for this group.
   * @return The display name of the group.
   */
  public String getName();
}
