package com.esri.aims.mtier.io.http;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

/**
* Stream to read data over an authenticated connection from the MTier server.
*/
public class EsrimapInputStream extends FilterInputStream {
  
 protected DataInputStream _dataIn   = null;
 protected boolean         _okToRead = false;
 protected boolean         _okToWrite = false;
 private boolean           customStream;
 private Authenticator     authenticator;
 private byte[]            buffer      = null;
 private int               bufferLength = 0;
 private int               bufferPos    = 0;
 private int               bufferSize   = 1024;
 private boolean           authenticated = false;
 private InputStream       connectionStream = null;

 private boolean           messagingEnabled = false; 
 private String            lastWarning      = null;

  // Message types read from the stream
 private int messageType = 0;
 private static final int TYPE_DATA = 100;
 private static final int TYPE_ERROR = 101;
 private static final int TYPE_END = 102;
 private static final int TYPE_WARNING = 103;
 private static final int TYPE_ENCRYPTED_ERROR = 104;
 private static final int TYPE_ENCRYPTED_WARNING = 105;

  /**
   * Constructs an authenticated InputStream for the given service.
   * @param service service name to open InputStream to.
   * @param authenticator Authenticator object to authenticate for.
   * @param custom Is this a custom connection or not
   */
  public EsrimapInputStream (String service,              
                             Authenticator authenticator,
                             boolean custom)
                             throws AuthenticationFailedException,
                                    AuthenticationRequiredException,
                                    IOException  {

    super (null);
       
    this.customStream = custom;
    
    this.authenticator = authenticator;
    this.authenticated = authenticator.isAuthenticated();
      
    if ( !authenticated )  {
      if ( authenticator.getUsername() == null ) {
        throw new AuthenticationRequiredException (
          authenticator.getSP(), authenticator.getRealm(), 
          authenticator.getUsername(), authenticator.getPassword());
      }
      throw new AuthenticationFailedException (authenticator.getSP(), 
              authenticator.getRealm(), authenticator.getUsername(), 
              authenticator.getPassword());
    }

    buffer = new byte[bufferSize];

    connectionStream = authenticator.getURLConnection().getInputStream();
    
    _dataIn = new DataInputStream(connectionStream);

  }

public EsrimapInputStream (InputStream  inStream)  {

    super (null);
       
    this.authenticated = true;

    buffer = new byte[bufferSize];

    _dataIn = new DataInputStream(inStream);
    connectionStream = inStream;
    this.customStream = true;

    lastWarning = null;
    com.esri.aims.mtier.io.WarningMessage.message=null;
}
  /**
   * Sets the warning-notification flag of this class. Warnings sent by MTier
   * are stored in the WarningMessage.message variable. If this variable is
   * null, then there were no warnings to report.
   * @param useMessaging True if warning catching should be turned on, false otherwise.
   */
  public void useMessageCenter(boolean useMessaging){
    messagingEnabled = useMessaging;
  }

  /**
   * Internal method which reads the next chunk of data from the network stream.
   * This method also checks to see whether MTier has issued an error or a warning
   * message. Error messages become StreamIOExceptions. Warnings are put into
   * the Class WarningMessage's message variable.
   */
private boolean readNextMessage() throws IOException, StreamIOException{
    int length = 0;
    byte[] errorBuffer = null;
    int pos = 0;
    int rc = 0;
    String tmpString = null;

    if ( !authenticated )
      throw new IOException ( "Access Forbidden: Unable to Authenticate User" );
      
    // is our buffer empty?  If so, we re-use the same buffer
    if ( bufferLength == bufferPos )   {   

      // read in the message type
      messageType = _dataIn.readInt(); 
      
      // based on the message type, we handle the rest of the message
      switch ( messageType )  {
      
        // normal data message: first 4 bytes are number of byted 
        // to read, then we read the data in as byte[]
        case TYPE_DATA:
             bufferLength = _dataIn.readInt();
             bufferPos = 0;
             if ( bufferLength > bufferSize ) {
                buffer = new byte[bufferLength];
              }
               pos=0;
               do  {
                  rc=connectionStream.read(buffer,pos,bufferLength-pos);
                  if ( (rc<0) || (bufferLength<pos) )
                    throw new IOException();
                  pos +=rc;
               }
               while (bufferLength != pos);
               return true;

        // end of data: just means there is nothing left to do but return
        case TYPE_END:
             return false;

        // a normal exception occured.  We give the streeam 
        // an IOException that represents this.
        case TYPE_ERROR:
             length = _dataIn.readInt();
             errorBuffer = new byte[length];
             pos = 0;
             while (pos < length)  {
               rc=connectionStream.read(errorBuffer,pos,length-pos);
               if (rc < 0)
                 throw new EOFException();
               pos +=rc;
             }
             throw new StreamIOException(new String(errorBuffer,0,pos));
             
        // warning message.  We stick the message into a buffer 
        // that can be checked.  This message is non-fatal
        case TYPE_WARNING:
             length = _dataIn.readInt();
             errorBuffer = new byte[length];
             pos = 0;
             while (pos < length)  {
               rc=connectionStream.read(errorBuffer,pos,length-pos);
               if (rc < 0)
                 throw new EOFException();
               pos +=rc;
             }
             lastWarning = new String(errorBuffer,0,pos);
             com.esri.aims.mtier.io.WarningMessage.message=lastWarning;
             return readNextMessage();
             
		// Encrypted error - basically the same as normal exception, but
		// includes the parsing of crypto stuff.
		case TYPE_ENCRYPTED_ERROR:
             length = _dataIn.readInt();
             errorBuffer = new byte[length];
             pos = 0;
             while (pos < length)  {
               rc=connectionStream.read(errorBuffer,pos,length-pos);
               if (rc < 0)
                 throw new EOFException();
               pos +=rc;
             }
             tmpString = new String(errorBuffer,"8859_1");
             Crypto cryptoProvider = new Crypto();
             cryptoProvider.setEncipherRow("KLHJSAFDPGIOYUWQE");
             cryptoProvider.setEncipherColumn("XZVCNBRMETQWKPHIY");             
			   	 tmpString =  cryptoProvider.Decrypt(tmpString, -1);
             tmpString = URLDecoder.decode(tmpString,"UTF-8");
             throw new StreamIOException(tmpString);
             
        // Encrypted warning - basically the same as normal warning, but
        // includes the parsing of crypto stuff.
        case TYPE_ENCRYPTED_WARNING: 
             length = _dataIn.readInt();
             errorBuffer = new byte[length];
             pos = 0;
             while (pos < length)  {
               rc=connectionStream.read(errorBuffer,pos,length-pos);
               if (rc < 0)
                 throw new EOFException();
               pos +=rc;
             }
             tmpString = new String(errorBuffer,"8859_1");
             Crypto decoder2 = new Crypto();
             decoder2.setEncipherRow("KLHJSAFDPGIOYUWQE");
             decoder2.setEncipherColumn("XZVCNBRMETQWKPHIY");             
	         tmpString =  decoder2.Decrypt(tmpString, -1);
             tmpString = URLDecoder.decode(tmpString,"UTF-8");
             com.esri.aims.mtier.io.WarningMessage.message=tmpString;
             return readNextMessage();
      } //end switch
    } //end if
    
    return true;
  }


  /**
   * Returns the available number of bytes.
   */
  public int available() throws IOException {
    if ( !authenticated )
      throw new IOException ( "Access Forbidden: Unable to Authenticate User" );
    
    if ( !customStream )
      return connectionStream.available();
    else
      return ( bufferLength - bufferPos );
  }

  /**
   * Reads the next byte of data from the input stream. 
   */
  public int read() throws IOException    {
    if ( !authenticated )
      throw new IOException ( "Access Forbidden: Unable to Authenticate User" );
      
    if ( !customStream )
      return connectionStream.read();

    try{
      if ( !readNextMessage() )
        return -1;

      if ( (messageType == TYPE_DATA) || (messageType == TYPE_ERROR) || (messageType == TYPE_WARNING) )  {
        return buffer[bufferPos++] & 0xff;
      }
      else {
        return 0;
      }
    }
    catch (EOFException e){
         return -1;
    }
    catch (ArrayIndexOutOfBoundsException e){
         return -1;
    }
   
  }
  
  /**
   * Reads various amounts of data from the input stream. 
   */
  public int read( byte[] b ) throws IOException    {
    if ( !authenticated )
      throw new IOException ( "Access Forbidden: Unable to Authenticate User" );
      
    if ( !customStream )
      return connectionStream.read(b);
    else
      return read( b, 0, b.length );

  }

  /**
   * Reads various amounts of data from the input stream. 
   */
  public int read(byte[] b, int off, int len) throws IOException  {
    if ( !authenticated )
      throw new IOException ( "Access Forbidden: Unable to Authenticate User" );
      
    if ( !customStream )
      return connectionStream.read ( b, off, len ); 
    else  {
      if ( !readNextMessage() )
       return -1;
    }
   
     try{
      int restToCopy = bufferLength - bufferPos;
      if ( len <=  restToCopy ) {
          System.arraycopy(buffer, bufferPos, b, off, len );
          bufferPos += len;
          return len;
      }
      else  {
        System.arraycopy(buffer, bufferPos, b, off, restToCopy);
        bufferPos = bufferLength;
        return restToCopy;
      }
    }
    catch (ArrayIndexOutOfBoundsException e1) {
      return 0;
    }
    catch (ArrayStoreException e){
        return 0;
    }
  }

  /*
   * Returns whether this stream support the "mark" mechanism.
   */
  public boolean markSupported()  {
    if ( !customStream )
      return connectionStream.markSupported();
    else 
      return false;
  }

  /**
   * Skips n number of bytes in the stream.
   */
  public long skip( long n ) throws IOException {
    if ( !authenticated )
      throw new IOException ( "Access Forbidden: Unable to Authenticate User" );
      
    if ( !customStream )
      return connectionStream.skip(n);
    else 
      return 0;
   }
  
  /**
   * Closes the input stream and releases any system resources associated
   * with it. Also closes the URL connection.
   */
  public void close() throws IOException  {
    buffer        = null;
    bufferPos     = 0;
    bufferLength  = 0;
    
    if ( _dataIn != null )
      _dataIn.close();
    _dataIn       = null;
    
    if ( !customStream && connectionStream != null )
      connectionStream.close();
    
    connectionStream = null;
    
  }

}
