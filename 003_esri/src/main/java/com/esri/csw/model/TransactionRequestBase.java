/*
 * Gives the transaction methods fixed behaviour: the getters return null and false, and the
 * setters discard their values. InsertRequestBase overrides all four methods with stored fields.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSRequestBase;

public class TransactionRequestBase extends OWSRequestBase implements TransactionRequest {
  public String getRequestId() {
    return null;
  }

  public boolean getVerboseResponse() {
    return false;
  }

  public void setRequestId(String requestId) {
  }

  public void setVerboseResponse(boolean newVal) {
  }
}
