package com.esri.aims.mtier.io.http;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
* Stream to send request data to the Esri MTier server. The request
* data is buffered and sent when the stream is closed.
*/
public class EsrimapOutputStream extends FilterOutputStream {
 private boolean           closed      = false;

 protected ByteArrayOutputStream _bytesOut = null;

 private boolean customStream = false;

 private Authenticator authenticator;
 
 /**
  * Constructs an authenticated stream.
  * @param authenticator Authenticator used to send the request.
  */
  public EsrimapOutputStream (Authenticator authenticator) { 
    super (null);
    _bytesOut = new ByteArrayOutputStream();
    this.authenticator = authenticator;
  }


  public EsrimapOutputStream (boolean custom, Authenticator authenticator) { 
    super (null);
    customStream = custom;
    _bytesOut = new ByteArrayOutputStream();
    this.authenticator = authenticator;
  }

 /**
  * Buffers the given byte.
  * @param b byte representing the integer.
  */
  public void write(int b) throws IOException {
     _bytesOut.write(b);
  }
  
  /**
   * Buffers the given bytes.
   * @param b bytes of the request.
   */
  public void write(byte[] b) throws IOException {
   _bytesOut.write (b, 0, b.length);
  }

  /**
   * Buffers len bytes of the array b, starting at off.
   * @param b bytes of the request.
   * @param off offset of the first byte to write.
   * @param len number of bytes to write.
   */
  public void write(byte[] b, int off, int len) throws IOException {
     _bytesOut.write (b, off, len);
  }
  
  /**
   * Closes this output stream and sends the buffered request.
   */
  public void close() throws IOException, AuthenticationFailedException, 
                             AuthenticationRequiredException, IOException  {
    
    if (!closed) {
      closed = true;

      if ( authenticator.getUsername() != null )  {
        authenticator.resendRequest(_bytesOut.toByteArray());

        if ( !authenticator.isAuthenticated() )  {
          authenticator.retryAuthentication(_bytesOut.toByteArray());
        }

        if(UnableToPingEsrimapException.pingState == 0)
          return;
      }
    

      OutputStream dataOut = authenticator.getURLConnection().getOutputStream();
      
      try {
        _bytesOut.writeTo(dataOut);
        dataOut.flush();
      } finally {
        dataOut.close();
      }
      
    }
  }

  /**
   * Marks the stream as closed without sending the buffered request.
   */
  public void cancel()  { 
    closed=true;
  }
 
  /**
   * Does nothing; the buffered data is sent by close().
   */
  public void flush()  {
  }

  public byte[] getBuffer() throws IOException  {
    if ( !closed )
      throw new IOException ( "OutputStream must be closed before calling getBuffer()" );
    return _bytesOut.toByteArray();
  }

}
