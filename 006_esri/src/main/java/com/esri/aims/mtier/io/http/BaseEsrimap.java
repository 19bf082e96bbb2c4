/*
 * Finds a map server endpoint and records what it reports; the constructor calls ping and throws
 * when no URL answers. ping first tries the given URL, then each probe path resolved against it,
 * with every attempt made by tryPing. tryPing sends a ping or getVersion command and keeps the
 * reply text. On success, url becomes the URL that answered and server the index of its probe
 * path, which getServerName turns into a label.
 */
package com.esri.aims.mtier.io.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class BaseEsrimap implements Esrimap{
  private static final int PROBE_LIMIT=20;
  private static final int RESPONSE_BUFFER_SIZE=50;

  private URL url;
  private String fullVersion;
  private String version;
  private int server;
  private String username = null;
  private String password = null;
  private String authType = null;
  /**
   * Order matters: a path's index becomes server, and getServerName reads that index.
   */
  private String probePaths[]={"/servlet/com.esri.esrimap.Esrimap","/scripts/esrimap.dll",
                        "/.esrimap"};

  public BaseEsrimap(URL uRL) throws UnableToPingEsrimapException{
  this.url=uRL;
  if(!ping())
   throw new UnableToPingEsrimapException();
  }

  public void setUserCredentials(String user, String pass) {
    username = user; 
    password = pass;
  }
    
  public String getUsername(){ return username; }
  public String getPassword(){ return password; }

  public void setAuthType(String authType){ this.authType = authType;      }
  public String getAuthType(){ return authType; }    

  public URL getURL(){return url;}
  public int getServer(){return server;}
    
  /**
   * Index 3 or higher, reached when no probe path matched, gives Unknown.
   */
  public String getServerName(){  
    switch(server){
      case 0:
        return "Java servlet";
      case 1:
        return "Microsoft";
      case 2:
        return "Netscape";
      default:
        return "Unknown";
    }
  }

  public String getVersion(){return version;}

  public String getFullVersion(){return fullVersion;}

  public boolean ping(){
    int pingState = UnableToPingEsrimapException.pingState;
    boolean ok=false;
    URL url1 = url;


    // Maybe server name specified without trailing slash (and without servlet name)
    if(!url1.getFile().equals("/"))
      ok = tryPing(url1);

    if(ok){
      // Ok, server is available - determine which server this actually is
      server = 0;
      do {
        if( server >= probePaths.length || url1.getFile().indexOf(probePaths[server]) >= 0 && pingState == 0 ) {
            url=url1;
            return ok;
        }
        server++;
      } while( pingState == 0 );
    }
    // Not specified (or incorrectly)? Try each possible servlet
    server = 0;
    while( !ok && server < probePaths.length ) {
           try {
                    url1 = new URL( url, probePaths[server] );
           } catch( Exception e ){ }
           ok=tryPing(url1);
           if( !ok ) server++;
           if( pingState != 0 ) { break; }
    }

    url = url1;
    return ok;
  }

  private boolean tryPing( URL url1 ) {
        int pingState = UnableToPingEsrimapException.pingState;
    boolean ok = false;
    try{
      // The whole reply is read, 50 bytes at a time, and the stream closed.
      byte[] buffer=new byte[RESPONSE_BUFFER_SIZE];
      String urlStr = url1.toExternalForm();
      URL pingURL;
      boolean useProp = true;

      // The servlet answers getVersion, the other connectors answer Ping
      if( urlStr.indexOf("/com.esri.esrimap.Esrimap") == -1 ) {
        // Connectors other than the servlet are sent Cmd=Ping, and their reply is not parsed as
        // properties.
        String newUrl = new String( urlStr + "?Cmd=Ping" );
        pingURL = new URL(newUrl);
        useProp = false;
        if( pingState != 0 ) {
            newUrl = new String( urlStr + "?Cmd=getVersion" );
            pingURL = new URL( newUrl );
        }
      }
      else {
        // The servlet's reply is later read as properties for its Version.
        String newUrl = new String( urlStr + "?Cmd=getVersion" );
        pingURL = new URL( newUrl );
      }

      URLConnection conn = pingURL.openConnection();
      conn.setUseCaches( false );
      conn.setDoOutput( false );
      conn.setDoInput(true);
      String type = conn.getContentType();
      if( type == null ){ System.out.println("Warning: Received null Content-Type for ping response"); }
      // Any other content type counts as a failed ping, and the body is not read.
      if( type == null || type.toLowerCase().indexOf("text/plain") >= 0 ){
                InputStream is = conn.getInputStream();
        if( ! (is instanceof BufferedInputStream) )
          is = new BufferedInputStream( is );
          ByteArrayOutputStream reply = new ByteArrayOutputStream();
          for( int n; ( n = is.read( buffer ) ) > 0; ) reply.write( buffer, 0, n );
          is.close();
          // An empty reply fails. With no content type, the text must also hold both Version= and
          // Build_Number.
          if( reply.size() > 0 ) {
                fullVersion=new String(reply.toByteArray());
                ok = true;
                // If no content type and not valid esrimap version text 
                if( type == null && (fullVersion.indexOf("Version=") == -1 || fullVersion.indexOf("Build_Number") == -1) ){
                        ok = false;
                }
                // A reply with no Version property still sets version to 3.0. With pingState
                // nonzero, control falls through and version ends as 2.0.
                if( useProp ) {
                    Properties prop = new Properties();
                    prop.load( new ByteArrayInputStream( fullVersion.getBytes() ) );
                        this.version = prop.getProperty( "Version" );
                        if( version == null ) {
                        this.version = "3.0";
                    }
                        if( pingState == 0 ) {
                                return ok;
                        }
                }
                this.version = "2.0";
      }}
    }catch(Exception ex){
    }
    // An exception thrown before ok is set returns false, while one thrown after it, such as
    // during the properties load, still returns true.
    return ok;
  }
}
