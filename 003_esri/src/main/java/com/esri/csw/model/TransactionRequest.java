/*
 * Declares transaction settings: a request ID and a verbose-response flag, plus the Transaction
 * element name.
 */
package com.esri.csw.model;

public interface TransactionRequest extends CSWRequest {
  static public final String EL_TRANSACTION = "Transaction";

  public String getRequestId();
  public void setRequestId(String requestId);
  public boolean getVerboseResponse();
  public void setVerboseResponse(boolean verboseResponse);

}
