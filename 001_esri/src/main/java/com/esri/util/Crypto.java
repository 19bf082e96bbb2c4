package com.esri.util;

/**
 * The cipher of the clients' secure envelope, with the clients' keys, opened to the server.
 */
public class Crypto extends com.esri.aims.mtier.io.http.Crypto
{
  public Crypto()
  {
    setEncipherRow("KLHJSAFDPGIOYUWQE");
    setEncipherColumn("XZVCNBRMETQWKPHIY");
  }

  public String Encrypt(String s, int key) { return super.Encrypt(s, key); }

  public String Decrypt(String s, int key) { return super.Decrypt(s, key); }

  public String urlEncode(String s) { return super.urlEncode(s); }

  public String urlDecode(String s) { return super.urlDecode(s); }
}
