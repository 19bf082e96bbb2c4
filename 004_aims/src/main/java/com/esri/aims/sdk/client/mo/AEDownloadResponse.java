package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;

//! An AEDownloadResponse.
/*! This class provides the data coming from the server for <code>AEDownloadRequest</code> method. */
public class AEDownloadResponse {
  /**
   * Package-private no-argument constructor leaves the message null and the code 0
   * (NoDownloadsAllowed).
   */
  AEDownloadResponse() {
  }
  
  private String  message;
  private int messageCode;
  
  /**
    * Constant indicating NoDownloadsAllowed for server.
    */
  public final static int NoDownloadsAllowed = 0;
  
  /**
    * Constant indicating DownloadsAllowed for server.
    */

  public final static int DownloadsAllowed = 1;
  
  /**
    * Constant indicating AlternateSiteDownload for server.
    */

  public final static int AlternateSiteDownload = 2;
  
  /**
   * Set the data for <code>AEDownloadResponse</code> 
   *@param value String to parse 
   *@exception AEException if parsing error occurs.
   */
  
  public void set(String value) throws AEException{
    // Expects "message|code"; a missing part or a non-integer code is turned into AEException.
    StringTokenizer st2 = new StringTokenizer(value, "|");
    try {
      setMessage(st2.nextToken());
      setMessageCode(st2.nextToken());
    }  
    catch (Exception e) {
      throw new AEException(e.toString());
    }
  
  }
  
  /**
   * Get the <code>messageCode</code> property.
   *@return messageCode integer value indicating message code.
   */
  public int getMessageCode(){
    return messageCode;
  }

  /**
   * Set the <code>messageCode</code> property.
   *@param value Message code string to parse.
   */
  public void setMessageCode(String value){
    this.messageCode = (Integer.valueOf(value)).intValue();
  }

  /**
     * Get the message property as a string.
     *@return Message String.
     */
  public String getMessage(){
    return message;
  }

  /**
     * Set the <code>message</code> property.
     *@param value new String value.
     */
  public void setMessage(String value){
    this.message = value;
  }
  
  /**
      * Implement the constructor for <code>AEDownloadResponse</code> 
      * and set its contents from the <code>value</code>
      *@param value String to parse as <code>AEDownloadResponse</code>.
      *@exception AEException if error in parsing occurs.
      */
  public AEDownloadResponse(String value) throws AEException {
    set(value);
  }
}
