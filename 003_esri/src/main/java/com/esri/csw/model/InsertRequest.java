/*
 * Declares an insert transaction: an optional handle string and a list of objects read through
 * size and getObject by index.
 */
package com.esri.csw.model;

public interface InsertRequest extends TransactionRequest {
  static public final String OPERATION = "Insert";
  static public final String EL_INSERT = "Insert";

  public String getHandle();
  public void setHandle(String handle);

  public int size();
  public InsertObject getObject(int offset);
}
