/*
 * No-op DataListener, so a subclass overrides only the event callbacks it needs.
 */
package com.esri.aims.sdk.data.feat;

public class DataAdapter implements DataListener {

  public DataAdapter() { }

  public void grouped(DataEvent evt) { }
  public void cancelled(DataEvent evt) { }
  public void completed(DataEvent evt) { }
  public void newData(DataEvent evt) { }
  public void begun(DataEvent evt) { }
}
