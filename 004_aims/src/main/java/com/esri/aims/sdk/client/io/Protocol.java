package com.esri.aims.sdk.client.io;


import java.security.Security;

/**
 * The protocol class provides facilities for configuring
 * the communication subsystem.  This includes a mechanism
 * for configuring proxy servers for outgoing HTTP and HTTPS
 * requests as well as the initialization of security certificates
 * for HTTPS communications.
 *
 */
public class Protocol {

    /**
     * Returns the name of the protocol handler package.
     *
     * @return a String containing the protocol handler package name
     */
    public static final String getProtocolHandler(String defaultPackage) {
        // The argument is ignored. This returns the value last passed to setProtocolHandler, or
        // the default.
        return handlerPackage;
    }

    /**
     * Sets the name of the protocol handler package.
     *
     * @param packageList The HTTPS communication protocol is provided by the
     * JSSE reference implementation.
     * The HTTPS protocol package name is: com.sun.net.ssl.internal.www.protocol
     */
    public static final void setProtocolHandler(String packageList) {
        // java.net.URL reads this property when it first needs a handler for a protocol. Protocols
        // it has already resolved keep their old handler.
        System.setProperty("java.protocol.handler.pkgs", packageList);
        handlerPackage = packageList;
    }

    /**
     * Sets the Security Provider for the JSSE secure communication
     * implementation.
     *
     * @param provider The SSL provider is an implementation of the
     * java.security.Provider interface
     */
    public static final void addProvider(java.security.Provider provider) {
        // The field is replaced even with null, but null is never passed to Security.addProvider.
        // Adding a provider whose name is already installed leaves the provider list unchanged.
        Protocol.provider = provider;
        if (provider != null)
            Security.addProvider(provider);
    }

    /**
     * Sets the port address for the proxy server for http communication.
     *
     * @param proxyPort a String that contains the controller IP port number
     */
    public static final void setHttpProxyPort(String proxyPort) {
        // The JDK reads these proxy properties when it opens later connections, so the value must
        // be a decimal port string.
        System.setProperty("http.proxyPort", proxyPort);
    }

    /**
     * Sets the address for the proxy server for http communication.
     *
     * @param host a String that contains the host DNS or IP address
     */
    public static final void setHttpProxyHost(String host) {
        System.setProperty("http.proxyHost", host);
    }

    /**
     * Sets the port address for the proxy server for https communication.
     *
     * @param proxyPort a String that contains the controller IP port number
     */
    public static final void setHttpsProxyPort(String proxyPort) {
        System.setProperty("https.proxyPort", proxyPort);
    }

    /**
     * Sets the address for the proxy server for https communication.
     *
     * @param host a String that contains the host DNS or IP address
     */
    public static final void setHttpsProxyHost(String host) {
        System.setProperty("https.proxyHost", host);
    }

    /**
     * Setting this value to true will set the javax.net.debug property
     * to "all".  If the application is running under an appropriate debug
     * configuration, those desired status messages will be displayed at run
     * time.
     *
     * @param toDebug a boolean
     */
    public static final void setDebug(boolean toDebug) {
        // Turning debug off sets the property to empty rather than removing it. JSSE reads
        // javax.net.debug when its classes load, so a change after the first SSL use may have no
        // effect.
        debug = toDebug;
        if (debug)
            System.setProperty("javax.net.debug", "all");
        else
            System.setProperty("javax.net.debug", "");
    }

    /**
     * This does nothing itself. Calling it forces the static initializer below to run, which
     * installs the provider and the handler package.
     */
    public static final void initialize() {
    }

    // the default protocol handler package
    static String handlerPackage = "com.sun.net.ssl.internal.www.protocol";
    /**
     * These fields stay declared above the static block on purpose. Static initializers run in
     * text order, so moving handlerPackage below the block would pass null to System.setProperty,
     * which throws.
     */
    static java.security.Provider provider = null;

    static {
        // initialize the JSSE SSL provider
        try {
            // If creating or adding the provider throws an Exception, provider stays null and the
            // handler package is still set.
            provider = Security.getProvider("SunJSSE");
            Security.addProvider(provider);
        } catch (Exception e) {
            provider = null;
        }
        // assign the default protocol handler package for HTTPS communications
        System.setProperty("java.protocol.handler.pkgs", handlerPackage);
    }

    // debug mode flag.  Set by setDebug() above (true or false)
    static boolean debug = false;
}
