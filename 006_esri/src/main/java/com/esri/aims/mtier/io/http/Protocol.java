package com.esri.aims.mtier.io.http;

import java.security.Security;

/**
* The Esrimap protocol class. 
* 
* <P>This class deals with certain static issues in the MTier API.</P>
*/
public class Protocol {

  static boolean debug = false;

  static String protocolHandler = "com.sun.net.ssl.internal.www.protocol";

  static java.security.Provider provider = null;

  static {
    try {
      provider = Security.getProvider("SunJSSE");
      Security.addProvider(provider);
    }
    catch (Exception e) {
      provider = null;
    }
    
    System.setProperty("java.protocol.handler.pkgs", protocolHandler);
  }

  // calling this forces the static initializer to run
  public static final void initialize()  {
  }

  /**
   * Turn on debugging output. Set to false (default) to disable.
   */
  public static final void setDebug (boolean flag)   {
	debug = flag;
    if(debug)
      System.setProperty("javax.net.debug","all");
    else
      System.setProperty("javax.net.debug","");
  }
  
  /**
   * Registers the currently stored provider and stores the given one.
   */
  public static final void addProvider(java.security.Provider provider)   {
    Security.addProvider(Protocol.provider);
    Protocol.provider = provider;
  }

  /**
   * Set the protocol handler packages of the property
   * <code>java.protocol.handler.pkgs</code>.
   * @param ph The protocol.
   */
  public static final void setProtocolHandler (String ph) {
    System.setProperty("java.protocol.handler.pkgs",ph);
    Protocol.protocolHandler = ph;
  }
  
  /**
   * The protocol handler packages set in the property
   * <code>java.protocol.handler.pkgs</code>.
   * @param ph Ignored.
   */
  public static final String getProtocolHandler (String ph) {
    return Protocol.protocolHandler;
  }
  
  public static final void setHttpsProxyHost(String host)  {
    System.setProperty("https.proxyHost",host);
  }

  public static final void setHttpsProxyPort(String port)  {
    System.setProperty("https.proxyPort",port);
  }

  public static final void setHttpProxyHost(String host)  {
    System.setProperty("http.proxyHost",host);
  }

  public static final void setHttpProxyPort(String port)  {
    System.setProperty("http.proxyPort",port);
  }
}
