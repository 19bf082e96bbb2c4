package com.esri.aims.mtier.io.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
* Stream to send encrypted request data to the Esri MTier server.
*/
public class EsrimapSecureOutputStream  {
  
 // Strings for message content
 private String username;
 private String password;
 private static final String ENCODING = "UTF-8";
 
 protected DataOutputStream _dataOut = null;
 
 /**
 * Constructs a stream that writes secure requests to the given OutputStream.
 * @param out OutputStream to use for secure communications
 * @param username username to authenticate
 * @param password password to authenticate
 */

  public EsrimapSecureOutputStream (OutputStream out, String username, 
                             String password) throws UnsupportedEncodingException  {
    
    this.username = username;
    this.password = password;

    _dataOut = new DataOutputStream(out);

  }

 /**
 * Constructs a stream that writes secure requests to the given OutputStream.
 * @param out OutputStream to use for secure communications
 */

  public EsrimapSecureOutputStream (OutputStream out) throws UnsupportedEncodingException  {
    
    username=null;
    password=null;

    _dataOut = new DataOutputStream(out);

  }  


/**
 * Sets the username used for secure transmission.
 *
 * @param uname the new username used for secure transmission.
 */
  public void setUsername(String uname)  {
    username = uname;
  }

/**
 * Sets the password used for secure transmission.
 *
 * @param passwd the new password used for secure transmission.
 */
public void setPassword(String passwd)  {
    password = passwd;
  }


  
  /**
   * Sends request out over the OutputStream
   */
  public void sendRequest(String req) throws IOException
  {
  	Crypto cryptoProvider = new Crypto();
	cryptoProvider.setEncipherRow("KLHJSAFDPGIOYUWQE");
	cryptoProvider.setEncipherColumn("XZVCNBRMETQWKPHIY");
	// URL encode the string first...
	req = URLEncoder.encode(req,"UTF-8");
	// ...then cryp it...
	req = cryptoProvider.Encrypt(req, -1);	 
	// ...then do the auth stuff
	// encode and encrypt into a string, then write as bytes
    String authStr = cryptoProvider.urlEncode(cryptoProvider.Encrypt((new StringBuffer()).append(username).append("|").append(password).toString(), -1));
    // we should send first the authStr and then req
	_dataOut.writeInt(authStr.getBytes().length);
    _dataOut.writeBytes(authStr);
    _dataOut.flush();
    
    // Request
    _dataOut.writeInt(req.getBytes("8859_1").length);
    _dataOut.write(req.getBytes("8859_1"));
    _dataOut.flush(); 
    _dataOut.writeLong(0);
    _dataOut.flush();
    _dataOut.close();
  }
  
  /**
   * Sends request out over the OutputStream
   */
  public void sendRequest(String req, InputStream mxdInfo, long mxdLength) throws IOException
  {
  	Crypto cryptoProvider = new Crypto();
	cryptoProvider.setEncipherRow("KLHJSAFDPGIOYUWQE");
	cryptoProvider.setEncipherColumn("XZVCNBRMETQWKPHIY");
	// URL encode the string first...
	req = URLEncoder.encode(req,"UTF-8");
	// ...then cryp it...
	req = cryptoProvider.Encrypt(req, -1);	 
	// ...then do the auth stuff
	// encode and encrypt into a string, then write as bytes
    String authStr = cryptoProvider.urlEncode(cryptoProvider.Encrypt((new StringBuffer()).append(this.username).append("|").append(this.password).toString(), -1));
    // we should send first the authStr and then req
	_dataOut.writeInt(authStr.getBytes().length);
    _dataOut.writeBytes(authStr);
    _dataOut.flush();
   
    // Request
    _dataOut.writeInt(req.getBytes("8859_1").length);
    _dataOut.write(req.getBytes("8859_1")); 
    _dataOut.flush(); 
    _dataOut.writeLong(mxdLength);
    // copy the file contents after the request
    byte[] data = new byte[1024];
    int pinged = 0;
    while(pinged !=-1){
      pinged = mxdInfo.read(data);
      if(pinged > 0) {
        _dataOut.write(data, 0, pinged);
      }
    }
    _dataOut.flush();
    _dataOut.close();
  }



}
