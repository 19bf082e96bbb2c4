package com.esri.aims.sdk.client.io;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * An Esrimap filter stream that reads and decrypts the encrypted
 * response of the Esrimap web service.
 */
public class EsrimapSecureInputStream extends FilterInputStream {
	
	/**
	 * Closes this input stream and releases any system resources associated
	 * with the stream.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void close() throws IOException {
           buffer = null;
		position = 0;
		count = 0;
		_dataIn.close();
		_dataIn = null;
	}

	/**
	 * See the general contract of the <code>skip</code> method of
	 * <code>InputStream</code>.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public long skip(long n) throws IOException {
           return 0;
	}

	/**
	 * Tests if this input stream supports the <code>mark</code> and
	 * <code>reset</code> methods.
	 *
	 * @return  <code>false</code>, since this input stream ALWAYS 
	 *          does not support the <code>mark</code> and
	 *          <code>reset</code> methods.
	 */
	public boolean markSupported() {
	    return false;
	}

	/**
	 * See the general contract of the <code>read</code> method of
	 * <code>InputStream</code>.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int read(byte b[], int off, int len) throws IOException {
	    if(!fillBuffer())
		return -1;
	    try {
	        int actualLen = count - position;
	        if(len <= actualLen) {
	            System.arraycopy(buffer, position, b, off, len);
	            position += len;
	            return len;
	        }
	        else {
	            System.arraycopy(buffer, position, b, off, actualLen);
	            position = count;
	            return actualLen;
	        }
	    }
            catch(ArrayIndexOutOfBoundsException e) {
                return 0;
            }
            catch(ArrayStoreException e) {
                return 0;
            }
	}

	/**
	 * See the general contract of the <code>read</code> method of
	 * <code>InputStream</code>.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int read(byte b[]) throws IOException {
	    return read(b,0,b.length);
	}

	/**
	 * See the general contract of the <code>read</code> method of
	 * <code>InputStream</code>.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int read() throws IOException {
	    try {
	        if(!fillBuffer())
			return -1;
		else
			return buffer[position++] & 0xff;
	    }
	    catch(EOFException e) {
                    // end of message marker
                    return -1;
                }
	}

	/**
	 * Returns the number of bytes that can be read from this input
	 * stream without blocking.
	 *
	 * @return     the number of bytes that can be read from this input stream
	 *             without blocking.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int available() throws IOException {
             fillBuffer();
	     return count - position;
	}

	private synchronized boolean fillBuffer() throws IOException {
          // all data has been read
         if(count <= position && count != 0 && position != 0 )
                  return false;
         // buffer has data available
         if(count > 0)
                  return true;

            BufferedReader reader = new BufferedReader(new InputStreamReader(_dataIn, encoding));         
            StringBuffer responseBuff = new StringBuffer();
		 
            try {
		String str = reader.readLine();
		while(str != null) {
	    		responseBuff.append(str);
 	    		str = reader.readLine();
	 	}
            }  
            catch(EOFException e) {
            }
                     
            Crypto crypt = new Crypto();
            crypt.setEncipherRow("KLHJSAFDPGIOYUWQE");
            crypt.setEncipherColumn("XZVCNBRMETQWKPHIY");	    
 	    buffer = crypt.Decrypt(crypt.urlDecode(responseBuff.toString()),-1).getBytes();

           count = buffer.length;
         return count > 0;
	}
        
        protected boolean _okToRead = false;
        protected boolean _okToWrite = false;
        
	/**
	 * The internal buffer array where the data is stored.
	 */
	private byte buffer[] = null;

	/**
	 * The initial size of the buffer.
	 */
	private int bufferSize = 1024;
        private final String encoding = "UTF8";

	/**
	 * The index one greater than the index of the last valid byte in
	 * the buffer.
	 */
	private int count = 0;
	/**
	 * The current position in the buffer. 
	 */
	private int position = 0;
        
        //the data input stream
	protected DataInputStream _dataIn = null;

	/**
	 * Creates a <code>EsrimapSecureInputStream</code>
	 * and saves its  argument, the input stream
	 * <code>in</code>, for later use.
	 *
	 * @param   in   the underlying input stream.
	 */
	public EsrimapSecureInputStream(InputStream in) {
	    super(in);
                buffer = new byte[bufferSize];
		_dataIn = new DataInputStream(in);
                
	}

}
