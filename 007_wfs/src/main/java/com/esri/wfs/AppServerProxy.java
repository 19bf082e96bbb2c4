package com.esri.wfs;

/*
  A simple proxy representation of the app server host.
  Used for passing this data to the request objects.
*/

 public class AppServerProxy
  {
    /**
     * Host and port of the app server; they also name the host-port directory of the capabilities
     * cache.
     */
    public String host;
    public int port;
    public static int mode;
    public static int debugMode;
    public static int controlFlag;

    /**
     * Creates a new instance of AppServerProxy
     */
    public AppServerProxy(String host, int port)
    {
        this.host = host;
        this.port = port;
    }
  }
