/*
 * Crypto subclass bound to an SdeServer; urlEncode and Encrypt simply delegate to the inherited
 * implementations.
 */
package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.http.Crypto;

class ServerCrypto
  extends Crypto
{
  private final SdeServer server;
  
  public ServerCrypto(SdeServer server)
  {
    this.server = server;
  }
  
  public String urlEncode(String s)
  {
    return super.urlEncode(s);
  }
  
  public String Encrypt(String s, int keyId)
  {
    return super.Encrypt(s, keyId);
  }
}
