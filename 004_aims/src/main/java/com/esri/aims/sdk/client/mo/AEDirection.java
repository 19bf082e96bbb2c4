package com.esri.aims.sdk.client.mo;

//! Direction constants
/*! Direction constants */
public class AEDirection {
  /**
   * Package-private constructor; the class only holds constants.
   */
  AEDirection() {
  }
    /**
    * Constant indicating north direction for the  <code>AEMoveDirection</code> web service.
    */
  public static final int North =0;
    /**
    * Constant indicating east direction for <code>AEMoveDirection</code> web service.
    */
  public static final int East = 1;
    /**
    * Constant indicating south direction for  <code>AEMoveDirection</code> web service.
    */
  public static final int South = 2;
    /**
    * Constant indicating west direction for  <code>AEMoveDirection</code> web service.
    */
  public static final int West = 3;
}
