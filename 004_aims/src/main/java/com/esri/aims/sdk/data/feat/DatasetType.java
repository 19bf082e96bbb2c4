package com.esri.aims.sdk.data.feat;

/**
 * A dataset type
 * @see com.esri.aims.sdk.data.feat.Workspace
 */
public class DatasetType {

  /**
   * Simple dataset type - only extent and data
   * @see com.esri.aims.sdk.data.feat.Field
   */
  public static final DatasetType FEATURECLASS = new DatasetType();

  /**
   * Table dataset type.
   * @see com.esri.aims.sdk.data.feat.Workspace
   */
  public static final DatasetType TABLE = new DatasetType();

  /**
   * Complex dataset type: a collection of feature classes.
   * @see com.esri.aims.sdk.data.feat.Workspace
   */
  public static final DatasetType FEATUREDATASET = new DatasetType();

  /**
   * Image server dataset type.
   * @see com.esri.aims.sdk.data.feat.Workspace
   */
  public static final DatasetType IMAGESERVER = new DatasetType();




  /**
   * The constructor is private, so the four constants are the only instances. Types are compared
   * by reference.
   */
  private DatasetType() {}
}
