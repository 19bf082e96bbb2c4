package com.esri.aims.mtier.io.http;

import com.esri.aims.mtier.io.http.util.ByteList;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

/**
* Stream to read data over a secure connection from the MTier server.
*/
public class EsrimapSecureInputStream extends FilterInputStream {

  protected InputStream dataIn = null;
  private byte[] buffer      = null;
  private int bufferLength = 0;
  private int bufferPos    = 0;
  private int bufferSize   = 8192;

  public EsrimapSecureInputStream (InputStream in)  {

    super(in);

    buffer = new byte[bufferSize];

    dataIn = in;
   }

  synchronized private boolean fillBuffer() throws IOException   {
    // has the whole decoded buffer been consumed?
    if ( (bufferLength <= bufferPos) && (bufferLength != 0) && (bufferPos != 0) )
      return false;
      
    // read and decode the whole response only once
    if ( bufferLength <= 0 )  {
      ByteList b = new ByteList();
		  int i = dataIn.read();
      while( i > -1 )  {
        b.add((byte)i);
        i = dataIn.read();
        if(UnableToPingEsrimapException.pingState != 0)
          continue;
      }              
   		String tmpString = new String(b.toArray(),"8859_1");
  		Crypto cryptoProvider = new Crypto();
	    cryptoProvider.setEncipherRow("KLHJSAFDPGIOYUWQE");
	    cryptoProvider.setEncipherColumn("XZVCNBRMETQWKPHIY");
		  tmpString =  cryptoProvider.Decrypt(tmpString, -1);
      tmpString = URLDecoder.decode(tmpString,"UTF-8");
      buffer = tmpString.getBytes("UTF-8");
      bufferLength = buffer.length;
    }

    return bufferLength > 0;
  }

  /**
   * Returns the number of bytes that can be read without blocking.
   */
  public int available() throws IOException {
    fillBuffer();
    return (bufferLength - bufferPos);
  }

  /**
   * Reads the next byte of data from the input stream.
   */
  public int read() throws IOException  {
    try{
      if ( !fillBuffer() )
        return -1;
      else
        return (int)(buffer[bufferPos++] & 0xff);
    }
    catch (EOFException e){
         return -1;
    }
  }
  
  /**
   * Reads various amounts of data from the input stream. 
   */
  public int read( byte[] b ) throws IOException    {
    return read( b, 0, b.length );
  }

  /**
   * Reads various amounts of data from the input stream. 
   */
  public int read(byte[] b, int off, int len) throws IOException  {
    if ( !fillBuffer() )
      return -1;
  
    try {
      int restToCopy = bufferLength - bufferPos;
      if ( len <=  restToCopy ) {
        System.arraycopy(buffer, bufferPos, b, off, len );
        bufferPos += len;
        return len;
      }
      else {
        System.arraycopy(buffer, bufferPos, b, off, restToCopy);
        bufferPos = bufferLength;
        return restToCopy;
      }
    }
    catch (ArrayIndexOutOfBoundsException e)  {
      return 0;
    }
    catch (ArrayStoreException ase)  {
     return 0;
    }
  }

  /*
   * Returns whether this stream support the "mark" mechanism.
   */
  public boolean markSupported()  {
    return false;
  }

  /**
   * Skips n number of bytes in the stream.
   */
  public long skip( long n ) throws IOException {
    return 0;
   }
  
  /**
   * Closes the input stream and releases any system resources
   * associated with it. Also closes the URL connection.
   */
  public void close() throws IOException  {
    buffer        = null;
    bufferPos     = 0;
    bufferLength  = 0;
    
    dataIn.close();
    dataIn       = null;
    
  }
  

}
