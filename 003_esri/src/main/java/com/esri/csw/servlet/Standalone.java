/*
 * Starts an embedded Jetty server on a given port, serving the web application in a folder at a
 * context path. It loads logging settings from the classpath and adds a CSW realm with one
 * publishing user.
 */
package com.esri.csw.servlet;

import java.io.InputStream;
import java.net.URL;
import java.util.logging.LogManager;

import org.mortbay.http.HashUserRealm;
import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;

public class Standalone
{
    public Standalone(String[] args)
        throws Exception
    {
        // Exactly three arguments are required in order: port, context path and root folder.
        if (args.length != 3) {
            System.err.println("usage: port, context, root folder");
            System.exit(1);
        }
           
        // Without logging.properties on the classpath, the default logging setup stays in place
        // and only a warning is printed.
        URL logginUrl = Standalone.class.getClassLoader().getResource("logging.properties");
        if (null != logginUrl) {
            InputStream in = logginUrl.openStream();
            try {
                LogManager.getLogManager().readConfiguration(in);
            } finally {
                in.close();
            }
        } else {
            System.err.println("Can't initialize java logging!");
        }
        Server server = null;
        int port = Integer.parseInt(args[0]);
        String context = args[1];
        String base = args[2];
        server = new Server();
        HashUserRealm realm = new HashUserRealm("CSW");
        // The user publish gets the catalog_publisher role in the realm named CSW.
        realm.put("publish", "PASSWORD_PLACEHOLDER");
        realm.addUserToRole("publish", "catalog_publisher");
        server.addRealm(realm);
        SocketListener listener = new SocketListener();
        listener.setPort(port);
        server.addListener(listener);
        server.addWebApplication(context, base);
        server.start();
    }

    public static void main(String[] args)
        throws Exception
    {
        // The constructor does all the setup and starts the server.
        Standalone s = new Standalone(args);
    }
}
