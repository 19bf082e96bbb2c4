/*
 * Holds an insert transaction: a handle, a request ID, a verbose flag and a list of objects that
 * addObject appends and getObject reads back by index. It overrides the transaction methods of
 * TransactionRequestBase, which otherwise return fixed values and ignore what they are given.
 */
package com.esri.csw.model;

import java.util.ArrayList;
import java.util.List;

public class InsertRequestBase extends TransactionRequestBase implements InsertRequest {
  private String handle = null;
  private String requestId = null;
  /**
   * Starts true here, whereas TransactionRequestBase always reports false.
   */
  private boolean verboseResponse = true;
  private List objectArray = new ArrayList();

  public InsertRequestBase() {
    super();

    handle = null;
    setRequest(OPERATION);
  }

  public String getHandle() {
    return handle;
  }

  public void setHandle(String handle) {
    this.handle = handle;
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public boolean getVerboseResponse() {
    return verboseResponse;
  }

  public void setVerboseResponse(boolean newVal) {
    verboseResponse = newVal;
  }

  public int size() {
    return objectArray.size();
  }

  public InsertObject getObject(int offset) {
    // The offset is zero-based in insertion order; a value outside 0 to size() minus 1 throws
    // IndexOutOfBoundsException.
    return (InsertObject)objectArray.get(offset);
  }

  public void addObject(InsertObject obj) {
    objectArray.add(obj);
  }
}
