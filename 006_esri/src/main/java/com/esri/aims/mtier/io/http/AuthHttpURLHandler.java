package com.esri.aims.mtier.io.http;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Custom URLConnection Handler for Authenticating
 * Will do a digest encoded authorization if that
 * is the specified method. Otherwise it will
 * do a basic using a base64 encoded user:password 
 *
 */

public class AuthHttpURLHandler {
    
        private URLConnection connection = null;
        private URL url = null;
        private String username = null;
        private String password = null;
        /**
         * Scheme used for the header sent before the first attempt, compared case-insensitively
         * with "Digest" and "Basic". Any other value sends no credentials up front.
         */
        private String authMethod = "Digest"; // <-- Default
        
        // Some constants
        private static final String DIGEST_SCHEME = "Digest";
        private static final String BASIC_SCHEME = "Basic";
        
        // These values get recomputed for a digest and are only the defaults.
        private String realm = "Geography Network";
        /**
         * Defaults used only for the first, pre-emptive digest header. recomputeDigestValues
         * replaces nonce and opaque from the 401 challenge.
         */
        private String nonce = "dcd98b7102dd2f0e8b11d0f600bfb0c093";
        private String opaque = "5ccc069c403ebaf9f0171e9517f40e41";
                 
        //
        // Constructor
        //    
        
        public AuthHttpURLHandler(URL url, String username, String password){
               this.url = url;
               this.username = username;
               this.password = password;    
        }
        
        /**
         * authMethod must be non-null when username is set, since setupHeader calls
         * equalsIgnoreCase on it.
         */
        public AuthHttpURLHandler(URL url, String username, String password, String authMethod){
               this.url = url;
               this.username = username;
               this.password = password;
               this.authMethod = authMethod;
        }
          
        /**
         * Sends xml and, on a 401 carrying a Digest challenge, retries once on a new connection
         * with a recomputed digest header. Returns the status of the last attempt. Returns -1 when
         * a write fails, when the challenge is missing or not Digest, or when pingState is nonzero
         * after the retry.
         */
        public int sendRequest(byte[] xml){
                
                this.initConnection();
        
                if(username != null) {
                        // Preset user auth method 
                        setupHeader();
                }
        
                if(!sendRequestToURL(xml))
                        return -1;

                // Get return code
                int rcode = getReturnCode();
        
                // If 401 then set up authenticated header type
                if(rcode == 401 && username != null){        
                
                        // Determine what kind of header to use
                        String ans = connection.getHeaderField("WWW-Authenticate");        
                        // Only Digest challenges are answered. A Basic-only challenge ends the
                        // exchange with -1.
                        if( ans == null || ans.indexOf("Digest")==-1)
                                return -1;
            
                        // recomputes digest tokens with nonce number
                        recomputeDigestValues(ans);
                        
                        // Re-establish connection
                        if(connection instanceof HttpURLConnection)
                                ((HttpURLConnection)connection).disconnect();
                        this.initConnection();
                        // The header must go on the connection opened just above. The used
                        // connection cannot carry a second request.
                        setupDigestHeader();
                    
                        //Resend full request
                        if(!sendRequestToURL(xml))
                                return -1;
    
                    rcode = getReturnCode();
                    if(UnableToPingEsrimapException.pingState != 0)
                            return -1;
                }            
            
                return rcode;
        
        }

        /**
         * Same exchange as the byte[] overload, with the body written as a string.
         */
        public int sendRequest(String xml){
                
                this.initConnection();
               
                if(username != null) {
                        // Preset user auth method 
                        setupHeader();
                }

                if(!sendRequestToURL(xml))
                    return -1;

                // Get return code
                int rcode = getReturnCode();
                 
                // If 401 then set up authenticated header type
                if(rcode == 401 && username != null) {        
            
                        // Determine what kind of header to use
                        String ans = connection.getHeaderField("WWW-Authenticate");
                        if( ans == null || ans.indexOf("Digest")==-1)
                            return -1;
                
                        // recomputes digest tokens with nonce number
                        recomputeDigestValues(ans);
                    
                        // Re-establish connection
                        if(connection instanceof HttpURLConnection)
                                ((HttpURLConnection)connection).disconnect();
                        this.initConnection();
                        setupDigestHeader();
                    
                        //Resend full request
                        if(!sendRequestToURL(xml))
                            return -1;
                                    
                        rcode = getReturnCode();
                        if(UnableToPingEsrimapException.pingState != 0)
                            return -1;
                }                      

                return rcode;    
        }

        // Then get connection's stream
        public InputStream getInputStream() throws IOException{
                // Valid only after sendRequest has created a connection. After a retry this is the
                // retried connection's stream.
                return connection.getInputStream();
        }
        
        public URLConnection getURLConnection(){
                return connection;
        }
                
        /* 
        In this case code will be the second part of the response
        header so it looks like: HTTP/1.0 401 UNAUTHENTICATED
        */
        
        protected int getReturnCode(){    
                // Header field 0 is the status line, e.g. "HTTP/1.0 401 UNAUTHENTICATED" gives
                // 401, and "HTTP/1.1 200" with no reason phrase gives 200 from the tail. A null
                // status line gives -1, and a non-numeric code throws NumberFormatException.
                String ans = connection.getHeaderField(0);    
                int rc = -1;
                if(ans == null)
                        return rc;
                int start = ans.indexOf(' ');
        
                if(start != -1) {    
                        int end = ans.indexOf(' ', start+1);
                        if(end != -1) {        
                                rc = Integer.parseInt(ans.substring(start+1, end));
                                if(UnableToPingEsrimapException.pingState != 0) {
                                        rc = Integer.parseInt(ans.substring(start+1));
                                }
                        }
                        else {        
                                rc = Integer.parseInt(ans.substring(start+1));
                        }
                }
                return rc;
        }
        
        /**
         * A new connection is needed for every attempt. If opening fails, the previous connection
         * stays in place and false is returned.
         */
        protected boolean initConnection(){    
                // Grab connection
                try{       
                        connection = url.openConnection();
                        // Caches are off so each attempt reaches the server. Output is on so the
                        // body can be POSTed.
                        connection.setUseCaches(false);
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                
                }
                catch(Exception e){    
                        System.out.println("openConnection: "+e);
                        return false;
                }
                
                return true;
        }
                
        protected boolean sendRequestToURL(String xml){    
                
                try {
                        // Write request to server
                        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));               
                        try {
                                out.write(xml.getBytes("UTF-8"));
                                out.flush();
                        } finally {
                                // Closing sends the body. The status can be read only after this.
                                out.close();
                        }
                }
                catch(Exception e) {    
                        System.out.println("sendRequestToURL: "+e);
                        return false;
                }
        
                return true;    
        }
        
        protected boolean sendRequestToURL(byte[] arrByte){    
                
                try {
                        // Write request to server
                        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));                 
                        try {
                                out.write(arrByte);
                                out.flush();
                        } finally {
                                out.close();
                        }
                }
                catch(Exception e) {    
                        System.out.println("sendRequestToURL: "+e);
                        return false;
                }
        
                return true;    
        }
                
        /*
                See what type of authorization does authmeth include.
                If none is specified, user/pass will NOT be sent
        */
        
        protected void setupHeader() {        
                // Defaults are digest
                if(authMethod.equalsIgnoreCase(DIGEST_SCHEME)) {   // Set to digest
                        setupDigestHeader();
                        if(UnableToPingEsrimapException.pingState == 0)
                            return;
                }                    

                if(authMethod.equalsIgnoreCase(BASIC_SCHEME)) {  // Else set up basic
                        setupBasicHeader();
                }        
        }        
        
        /**
         * Parses a challenge such as Digest realm="r", nonce="abc", opaque="def", split on commas.
         * Only realm, nonce and opaque are kept.
         */
        protected void recomputeDigestValues(String sDig) {
        
            // Parse nonce and opaque values
            StringTokenizer tok = new StringTokenizer(sDig,",");    
            String name;
            String value;
            int idx = 0;
            while(tok.hasMoreTokens()){    
                    String paird = tok.nextToken();    
                    idx = paird.indexOf('=');
            
                    // Only the needed attributes are picked up
                    if(idx != -1){    
                        name = paird.substring(0, idx).trim();
                        if(name.startsWith(DIGEST_SCHEME))
                                name = name.substring(DIGEST_SCHEME.length()).trim();
                        // idx+2 skips '=' and the opening quote, and length()-1 drops the closing
                        // quote, e.g. nonce="abc" gives abc. An unquoted value loses its first and
                        // last characters.
                        value = paird.substring(idx+2, paird.length()-1);

                            if(name.equals("nonce")){    
                                    nonce = value;
                            }
                    else if(name.equals("opaque")){    
                                    opaque = value;
                     }
                    else if(name.equals("realm") || name.endsWith(" realm")){
                                    realm = value;
                     }
            
                    }
                    if(UnableToPingEsrimapException.pingState != 0)
                            break;
            
            }
        }
                
        // Builds the digest authorization header from the current values
        protected void setupDigestHeader(){    

               MessageDigest md5helper = null;
    
         // Create digest/messagedigest
         try {        
                 // If MD5 is unavailable, the request goes out without an Authorization header.
                 md5helper = MessageDigest.getInstance("MD5");
             
         } catch (NoSuchAlgorithmException e) {        
                 System.err.println("Invalid algorithm");         
                 return;
         }
     
         // Assemble parts
         String a2 = "POST:";        
     
         // Strip off after question mark b/c it may be a getmap request so dont
         // take query part
     
         String uri = connection.getURL().getFile();
     
         // The query is dropped so the uri in the header and in A2 are identical.
         int ixq = uri.indexOf('?');
         if(ixq != -1){    
                 uri = uri.substring(0, ixq);
         }
     
         // A2 is method:uri. The method is fixed to POST because the body is always written.
         a2 += uri;
     
         // Compute digests (parts)
    
         String digest1 = MessageDigestEncoder.computeDigest(md5helper, username + ":" + realm + ":" + password);
         // HA2 is MD5 of A2, combined below with HA1, which is MD5(username:realm:password).
         String digest2 = MessageDigestEncoder.computeDigest(md5helper, a2);

         // Get current date representing nonce count and client generated value
         String nc = "00000001";
         // nc stays 00000001, so each header counts as the first use of its nonce. cnonce is MD5
         // of the current date text, which changes once per second.
         String cnonce = MessageDigestEncoder.computeDigest(md5helper, new Date().toString());
         // The response is MD5(HA1:nonce:nc:cnonce:auth:HA2), as qop=auth requires.
         String digest3 = digest1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + digest2;
     
         // Compute KD
         String digest4 = MessageDigestEncoder.computeDigest(md5helper, digest3);
         StringBuffer buf = new StringBuffer(256);
     
         // Assemble header
         buf.append("Digest username=\""); buf.append(username); buf.append('\"');
         buf.append(", realm=\""); buf.append(realm); buf.append('\"');
         buf.append(", qop=\""); buf.append("auth"); buf.append('\"');
         buf.append(", algorithm=\""); buf.append("MD5"); buf.append('\"');
         buf.append(", uri=\""); buf.append(uri); buf.append('\"');
         buf.append(", nonce=\""); buf.append(nonce); buf.append('\"');
         // nc is sent unquoted, unlike the other values.
         buf.append(", nc="); buf.append(nc);
         buf.append(", cnonce=\""); buf.append(cnonce); buf.append('\"');
         buf.append(", opaque=\""); buf.append(opaque); buf.append('\"');
         buf.append(", response=\""); buf.append(digest4); buf.append('\"');
     
         // Set header
         connection.setRequestProperty("Authorization", buf.toString());
    }
    
       protected void setupBasicHeader(){
    
         // Combined username and password base64 encoded
         String nandp = username + ":" + password;
         // A null username or password is encoded as the text "null".
         connection.setRequestProperty("Authorization", "Basic " + Codecs.base64Encode(nandp));    
        }
}
