/*
 * Starts an embedded Jetty server that serves one web application from a folder at a context path
 * on a given port, after loading java.util.logging settings from logging.properties on the
 * classpath.
 */
package com.esri.aims.mtier.csw.servlet;

import java.io.InputStream;
import java.net.URL;
import java.util.logging.LogManager;

import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;

public class Standalone {

  public Standalone(String[] args) throws Exception {
    // Exactly three arguments are required, e.g. 8080 /csw webapp; otherwise the JVM exits with
    // status 1.
    if (args.length != 3) {
      System.err.println("usage: port, context, root folder");
      System.exit(1);
    }
    
    // initialize java logging
    URL propsFile = Standalone.class.getClassLoader().
      getResource("logging.properties");
    if (null != propsFile) {
      InputStream propsStream = propsFile.openStream();
      try {
        LogManager.getLogManager().readConfiguration(propsStream);
      } finally {
        propsStream.close();
      }
    } else {
      System.err.println("Can't initialize java logging!");
    }
  
    String logging = null;
    
    // A non-numeric port throws NumberFormatException out of the constructor and main.
    int port = Integer.parseInt(args[0]);
    String context = args[1];
    String rootFolder = args[2];
    Server server = new Server();
    SocketListener listener = new SocketListener();
    listener.setPort(port);
    server.addListener(listener);
    server.addWebApplication(context, rootFolder);
    server.start();
  }
  
  public static void main(String[] args) throws Exception {
    new Standalone(args);
  }
}
