/*
 * Sends one request to the service in scrambled form and then closes the underlying stream, so
 * each instance serves a single request. The credentials "username|password" go first, as an int
 * length and then the Crypto letter-pair text. The URL-encoded request follows, scrambled with the
 * default key, and the file form adds the file after it.
 */
package com.esri.aims.sdk.client.io;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EsrimapSecureOutputStream {
    
    protected DataOutputStream _dataOut = null;
    private String username = null;
    private String password = null;
    private byte padding = '\000';
        
    private final static String ENCODING = "UTF8";
    
    /** The cipher of both request forms. */
    private static Crypto cipher() {
        Crypto crypt = new Crypto();
        // These are the same tables EsrimapSecureInputStream sets before decoding responses.
        crypt.setEncipherRow("KLHJSAFDPGIOYUWQE");
	crypt.setEncipherColumn("XZVCNBRMETQWKPHIY");
        return crypt;
    }

    public void sendRequest(String message) throws IOException {
                    
        Crypto crypt = cipher();
	// URLEncoder output is ASCII, so the scrambled characters stay below 256, and each one maps to
	// a single ISO-8859-1 byte below.
	String enc = crypt.Encrypt(URLEncoder.encode(message, "UTF-8"), -1);
            
        // An unset username or password is written as the text null.
        String ep = crypt.Encrypt(username + "|" + password ,-1);
	String auth = crypt.urlEncode(ep);
    
        int size = auth.getBytes().length;

        _dataOut.writeInt(size);                   
        _dataOut.writeBytes(auth);
        _dataOut.flush();
        // The request carries no length prefix, and only the closing of the stream follows it.
        _dataOut.write(enc.getBytes("8859_1"));
        _dataOut.flush();
        _dataOut.close();
  }        
  
    /**
     * Sends the request with a file (such as a map document to publish) after it: the auth block,
     * the length and text of the request, then the length and bytes of the file.
     */
    public void sendRequest(String message, String fileName) throws IOException {
        Crypto crypt = cipher();
        byte[] enc = crypt.Encrypt(URLEncoder.encode(message, "UTF-8"), -1).getBytes("8859_1");
        String auth = crypt.urlEncode(crypt.Encrypt(username + "|" + password, -1));
        File file = new File(fileName);

        _dataOut.writeInt(auth.getBytes().length);
        _dataOut.writeBytes(auth);
        _dataOut.writeInt(enc.length);
        _dataOut.write(enc);
        // The file length is sent as an eight-byte long ahead of the file bytes, so the reader
        // knows how many bytes follow.
        _dataOut.writeLong(file.length());
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[8192];
            for (int n = in.read(data); n > 0; n = in.read(data))
                _dataOut.write(data, 0, n);
        } finally {
            in.close();
        }
        _dataOut.flush();
        _dataOut.close();
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }

    public EsrimapSecureOutputStream(OutputStream out) throws UnsupportedEncodingException {
        _dataOut = new DataOutputStream(out);
    }
    
    public EsrimapSecureOutputStream(OutputStream out, String username, String password) throws UnsupportedEncodingException {
        
        this.username = username;
        this.password = password;
        _dataOut = new DataOutputStream(out);
    }
    
}
