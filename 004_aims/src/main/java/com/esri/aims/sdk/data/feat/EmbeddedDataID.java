/*
 * Keeps the Identifiable beside its id, so a selection can hand back the object itself.
 */
package com.esri.aims.sdk.data.feat;

public class EmbeddedDataID extends BaseDataID
{
  private Identifiable data;

  public Identifiable getData() { return data; }

  public EmbeddedDataID(Identifiable arg)
  {
    super(arg.getDataID());
    data = arg;
  }
}
