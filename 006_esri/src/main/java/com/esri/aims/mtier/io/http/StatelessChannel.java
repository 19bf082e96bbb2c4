package com.esri.aims.mtier.io.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Input and output streams for a stateless connection to an MTier server.
 *
 */
public interface StatelessChannel  {
  
  /**
   * Retreive the OutputStream.
   */
  public OutputStream getOutputStream() throws IOException;

  /**
   * Retrive the InputStream.
   */
  public InputStream getInputStream() throws IOException;
  
  /**
   * Retreive the secure OutputStream (if there is one)
   */
  public EsrimapSecureOutputStream getSecureOutputStream() throws IOException;

  /**
   * Retrive the secure InputStream.
   */
  public InputStream getSecureInputStream() throws IOException;

}
