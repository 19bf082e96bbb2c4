/*
 * Adds an Authorization header to a POST sent over a URLConnection, and retries the request after
 * a 401. setupHeader picks digest or basic from authMethod, and resendRequest calls it and then
 * writes the body. isAuthenticated stores the WWW-Authenticate challenge and folds its realm,
 * nonce and opaque into the shared fields through parseChallenge. retryAuthentication needs that
 * stored challenge, so isAuthenticated must run first; the retry then replaces the connection
 * field with a fresh connection.
 */
package com.esri.aims.mtier.io.http;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.StringTokenizer;

/**
  * Authenticator
  * Provides authentication retry upon 401 denials
  *
  */

public class Authenticator {
        // Will do a digest encoded authorization if that
        // is the specified method. Otherwise it will
        // do a basic using a base64 encoded user:password
        private String 		authMethod = "Digest"; 
        /**
         * These are starting values only: parseChallenge overwrites each one the server's
         * challenge names, and buildDigestHeader reads whatever is current.
         */
        private String 		realm = "ArcIMS Network";
        private String 		nonce = "dcd98b7102dd2f0e8b11d0f600bfb0c093";
        private String 		opaque = "5ccc069c403ebaf9f0171e9517f40e41";
        private String 		username = null;
        private String 		password = null;
        private URLConnection 	connection = null;
        /**
         * Holds the last WWW-Authenticate value seen by isAuthenticated; while it is null,
         * retryAuthentication attempts nothing.
         */
        private String		 	challenge = null;
        private Object 		serviceProxy = null;
        /**
         * When true, getReturnCode reports a 412 as 401, so that reply takes the same retry path.
         */
        private boolean                 customHandlingAllowed = false;
 
        public Authenticator( Object serviceProxy, URLConnection ucon, String meth, String user, String pass ) {
                this.serviceProxy = serviceProxy;
                this.connection = ucon;
    
                // authMethod keeps its Digest default unless method, user and password are all
                // non-null; the credentials are stored even when null.
                if( user != null  &&  pass != null  &&  meth != null ) { 
                	this.authMethod = meth;
                }
       
                this.username = user;
                this.password = pass;
        }
        
        public void allowCustomHandling( boolean set ) { 
                this.customHandlingAllowed = set;
        }
        
        public Object getSP() { 
                return serviceProxy;
        }
        
        /*
         * See what type of authorization does authmeth include.
         * If none is specified, user/pass will NOT be sent.
         */
         
        public void setupHeader() {
                // Defaults are digest
                if( this.authMethod.equalsIgnoreCase( "digest" ) ){ 
                    // set to digest
                    buildDigestHeader();
                    // With pingState zero the digest header is final. Otherwise control falls
                    // through to the basic check, which matches only a basic method, so a digest
                    // method still ends with the digest header.
                    if (UnableToPingEsrimapException.pingState == 0) {
                        return;
                    }
                }
    
                if( this.authMethod.equalsIgnoreCase( "basic" ) ){ 
                    // else set up basic
                    buildBasicHeader();
                }
      }
      
        /**
         * After a retry this is the new connection, not the one passed to the constructor.
         */
        public URLConnection getURLConnection(){
                return connection;
        }
        
        /**
         * Returns true only when a challenge is stored and names Digest or Basic, a new connection
         * opens, the body is written, and the new reply is not 401. b must be the full body,
         * because the retry sends it again.
         */
        public boolean retryAuthentication( byte b[] ) {
                boolean authenticated = false;
                if( challenge != null ) {   
                        //Determine what kind of header to use for next attempt.
                        if( challenge.indexOf( "Digest" ) != -1 ) {        
                            // Setting the method here makes setupHeader, inside resendRequest,
                            // build a digest header with the nonce just parsed, whatever method
                            // the constructor chose.
                            authMethod = "Digest";
                            parseChallenge();
                            // A URLConnection that has already been sent can't take new headers or
                            // a second body, so each retry opens a fresh connection to the same
                            // URL.
                            if( !getNewConnection( ) ) { 
                                    return false;
                            }
                            if( !resendRequest( b ) ) return false;
                            authenticated = isAuthenticated();
                        }
            
                        else if( challenge.indexOf( "Basic" ) != -1 ) {        
                            authMethod = "Basic";
                            prepareBasicRetry();
                            if( !getNewConnection( ) ) { 
                                    return false;
                            }
                            buildBasicHeader();
                            if( !resendRequest( b ) ) return false;
                            authenticated = isAuthenticated();
                        }
            //
            // At this point we can check if the authentication succeeded or not
            //
                        return authenticated;
        
        }
                // Reached only when no challenge has been recorded.
                return false;
        }
       
        /**
         * Hashes user:realm:password, then POST: plus the path, then the first
         * hash:nonce:nc:cnonce:auth:second hash. Each hash goes through
         * MessageDigestEncoder.computeDigest with the one MD5 instance. If MD5 is unavailable, no
         * header is set.
         */
        private void buildDigestHeader() {

                MessageDigest mDigest = null;
        
                // Create digest/messagedigest
                try {
                    mDigest = MessageDigest.getInstance( "MD5" );
                } catch (NoSuchAlgorithmException e) {
                      System.err.println( "Invalid algorithm" );
                      return;
                }

                // Assemble parts
                // Strip off after question mark b/c it may be a getmap request so dont take query part
                String auri = connection.getURL().getFile();
                // The path is hashed without its query, so /servlet/x?Cmd=Ping signs /servlet/x,
                // and the uri field carries that same stripped value.
                int ixq = auri.indexOf( '?' );
                if( ixq != -1 ) { auri = auri.substring( 0, ixq ); }
                String a2 = "POST:";
                a2 += auri;
                
                // Compute digests (parts)
                String digest1 = MessageDigestEncoder.computeDigest( mDigest, username + ":" + realm + ":" + password );
                String digest2 = MessageDigestEncoder.computeDigest( mDigest, a2 );
        
                // Get current date representing nonce count and client generated value
                String nc = "00000001";
                // The client nonce hashes the current time's text, so it differs between calls
                // made in different seconds; nc stays 00000001 on every header.
                String cnonce = MessageDigestEncoder.computeDigest( mDigest, new Date().toString() );
                String digest3 = digest1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + "auth" + ":" + digest2;
        
                // Compute KD
                String digest4 = MessageDigestEncoder.computeDigest( mDigest, digest3 );
                StringBuffer sbret = new StringBuffer( 256 );
        
                // Assemble header
                sbret.append( "Digest username=\"" ); sbret.append( username ); sbret.append( '\"' );
                sbret.append( ", realm=\"" ); sbret.append( realm ); sbret.append( '\"' );
                sbret.append( ", qop=\"" ); sbret.append( "auth" ); sbret.append( '\"' );
                sbret.append( ", algorithm=\"" ); sbret.append( "MD5" ); sbret.append( '\"' );
                sbret.append( ", uri=\"" ); sbret.append( auri ); sbret.append( '\"' );
                sbret.append( ", nonce=\"" ); sbret.append( nonce ); sbret.append( '\"' );
                sbret.append( ", nc=" ); sbret.append( nc );
                sbret.append( ", cnonce=\"" ); sbret.append( cnonce ); sbret.append( '\"' );
                sbret.append( ", opaque=\"" ); sbret.append( opaque ); sbret.append( '\"' );
                sbret.append( ", response=\"" ); sbret.append( digest4 ); sbret.append( '\"' );
                
                connection.setRequestProperty( "Authorization", sbret.toString() );
        }
    
        /**
         * A null user or password becomes the text null inside the encoded pair.
         */
        private void buildBasicHeader() {
                String nandp = username+ ":" + password;
                connection.setRequestProperty( "Authorization", "Basic " + Codecs.base64Encode( nandp ) );
        }
        
        /**
         * Any exception, whether from building the header or from I/O, gives false; the finally
         * block closes the stream even when the write fails.
         */
        public boolean resendRequest( byte b[] ) {
                try {
                        setupHeader();
                        //Resend full request
                        OutputStream out = 
                                new BufferedOutputStream( 
                                        connection.getOutputStream() );        
                        try {
                                out.write( b );
                                out.flush();
                        } finally {
                                out.close();
                        }
                }
                catch( Exception e ) {    return false;  }
        
                return true;
        }
        
        /**
         * Takes realm, nonce and opaque, also from the first pair, whose name loses the scheme word
         * "Digest". Values must be quoted, e.g. nonce="abc" gives abc.
         */
        private void parseChallenge() {
                
                if( challenge == null ){ return; }
            
                StringTokenizer tokenizer = new StringTokenizer( challenge, "," );
                int ix = 0;
                while( tokenizer.hasMoreTokens() ) {
                        String token = tokenizer.nextToken();
                        ix = token.indexOf( '=' );
            
                        if( ix != -1 ) {    
                                String name = token.substring( 0, ix ).trim();
                                if( name.startsWith( "Digest" ) )
                                        name = name.substring( "Digest".length() ).trim();
                                // ix+2 skips the equals sign and the opening quote, and length()-1
                                // drops the closing quote.
                                String value = token.substring( ix+2, token.length()-1 );                   
                            
                                // A name seen twice keeps its last value; names such as qop or
                                // algorithm are ignored.
                                if( name.equals( "nonce" ) ) {  
                                        nonce = value;
                                }  
                                else if( name.equals( "opaque" ) ) {  
                                        opaque = value;   
                                }  
                                else if( name.equals( "realm" ) ) {  
                                        realm = value;
                                }
                        }  
                        // With pingState nonzero, parsing stops after the first token.
                        if (UnableToPingEsrimapException.pingState != 0)
                            return;
                }
        }
    
        private void prepareBasicRetry() {
        }
        
        /**
         * The challenge is stored even on success, and is null when the reply has none. Any code
         * other than 401 counts as authenticated, including -1 or a server error.
         */
        public boolean isAuthenticated() {
                challenge = connection.getHeaderField( "WWW-Authenticate" );
                if (challenge != null)
                    parseChallenge();
                if( getReturnCode() == 401 ) {
                        return false;
                }
                return true;
        }
        
        /**
         * Takes the number after the first space of the status line: HTTP/1.1 401 Unauthorized
         * gives 401, and HTTP/1.1 412 with no reason phrase gives 412 from the tail. A missing
         * connection gives -1, a missing status line counts as 200, and a non-numeric code throws
         * NumberFormatException.
         */
        public int getReturnCode() {
                
                if( connection == null ) { return -1; }
        
                String ans = connection.getHeaderField( 0 );
        
                if( ans == null )
                        return 200;
                        
                int rc = -1;
                int start = ans.indexOf( ' ' );
        
                if( start != -1 ) {    
                        int end = ans.indexOf( ' ', start+1 );
                        if( end != -1 ) {  
                                rc = Integer.parseInt( ans.substring( start+1, end ) );
                                if (UnableToPingEsrimapException.pingState != 0) {
                                        rc = Integer.parseInt( ans.substring( start+1 ) );
                                }
                        }
                        else {  
                                rc = Integer.parseInt( ans.substring( start+1 ) );
                        }
            }
            
            // With custom handling, a 412 response is treated as a 401
            if( customHandlingAllowed == true && rc == 412 ){
                    rc = 401;
            }
           return rc;
        }
    
        /**
         * On failure the old connection stays in place and false is returned. The new connection
         * has no Authorization header until setupHeader runs.
         */
        protected boolean getNewConnection() {    
                URLConnection ucon = null;
        
        try {       
            ucon = connection.getURL().openConnection();
            ucon.setUseCaches( false );
            ucon.setDoInput( true );
            ucon.setDoOutput( true );
            ucon.setRequestProperty( "Content-Type", "text/axl" );
        } 
        catch( Exception e ) {   
                    return false;
        }
        
        connection = null;
        connection = ucon;
        
        return true;
    }
    
    public String getRealm() { 
            return realm; 
    }
        
    public String getUsername() { 
            return username; 
    }
    
    public String getPassword() { 
            return password; 
    }

}
