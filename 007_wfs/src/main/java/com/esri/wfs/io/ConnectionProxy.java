/*
 * Sends a request message to a map service over a chosen protocol and returns the reply as a
 * string or as a stream. Callers either build an instance, set host, port, service and protocol
 * through setters, and then call send or sendGetStream, or they use the static send overloads,
 * which do all of this in one step. The protocol is an int code, and setConnectionType(String)
 * maps a case-insensitive name to that code through a static table. When display messages is on,
 * each request and its response are printed to the console with the elapsed seconds. The static
 * requestCount and Esrimap.reserved are read and updated across calls, so all instances share
 * them.
 */
package com.esri.wfs.io;

import com.esri.wfs.Esrimap;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.io.tcp.util.BaseEsrimapLink;
import com.esri.aims.mtier.io.tcp.util.CoreEsrimapProxy;
import com.esri.aims.mtier.io.tcp.util.ServiceProxy;
import com.esri.aims.mtier.io.tcp.util.StatelessChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public class ConnectionProxy {

    /** TCP */
    static public final int TCP = 0;
    /** HTTP */
    static public final int HTTP = 1;

    private String            host;
    private String            service;
    private URL               url;

    private int               port;
    private int               connectionType;
    private String            username;
    private String            password;

    private boolean           displayMessages;
    /**
     * Maps the upper-case protocol names to the TCP and HTTP codes; it is filled once in the
     * static block and is read afterwards only by setConnectionType(String).
     */
    private static final Hashtable connectionTypes =new Hashtable();

    /**
     * Character set used both for the TCP request and for turning a string response into bytes in
     * sendGetStream.
     */
    private static final String encoding="UTF-8";
    /**
     * The static send overload with credentials reads and writes this, and sendGetStream reads it;
     * it grows by one per successful credentialed send only while Esrimap.reserved is nonzero.
     */
    public static int         requestCount = 0;

    static {
        // Keys are upper case because setConnectionType(String) upper-cases its argument before
        // the lookup, so "tcp" and "Tcp" both resolve to TCP.
        connectionTypes.put( new String("TCP"), new Integer( ConnectionProxy.TCP ) );
        connectionTypes.put( new String("HTTP"), new Integer( ConnectionProxy.HTTP ) );
    }
    
    /**
     * <p>This constructor takes no arguments.
     */
    public ConnectionProxy() {
        // Only displayMessages is set; host, service and url start null, and port and
        // connectionType start at zero, which equals TCP until a setter changes it.
        initDefaults();
    }

    /**
     * <p>Sends a request/message and returns the response.
     */
    public static String send( String host, String service, int port,
                               int connectionType, String message ) throws ConnectionParameterException, UnableToPingEsrimapException, IOException {
        // A fresh instance is built for each call, so no settings carry over between static sends,
        // and username and password stay null.
        ConnectionProxy cp = new ConnectionProxy();
        cp.setHost( host );
        cp.setService( service );
        cp.setPort( port );
        cp.setConnectionType( connectionType );
        return cp.send( message );
    }

    /**
     * <p>Sends a request/message and returns the response.
     */
    public static String send( String host, String service, int port,
                               int connectionType, String username, String password, String message ) throws ConnectionParameterException, UnableToPingEsrimapException, IOException {
            // If cp.send throws, the shared counter is left unchanged because the write-back below
            // is never reached.
            int local_count = requestCount;
            ConnectionProxy cp = new ConnectionProxy();
            cp.setHost( host );
            cp.setService( service );
            cp.setPort( port );
            cp.setConnectionType( connectionType );
            cp.setUsername( username );
            cp.setPassword( password );
            String result = cp.send( message );
            // Counts the request only while Esrimap.reserved is nonzero; for example, requestCount
            // 4 with reserved 1 becomes 5 after the send returns.
            if (Esrimap.reserved != 0) {
                local_count ++;
                requestCount = local_count;
            }
            return result;

    }

    /**
     * <p>Sends a request/message and returns the response.
     */
    public String send( String message ) throws ConnectionParameterException, UnableToPingEsrimapException, IOException {
        String response = "";
        // t1 stays 0 when messages are off; the elapsed time is computed only under the same flag,
        // so that zero is never used.
        double t1 = 0;
        if( displayMessages ) {
            System.out.println ( "-----------\nREQUEST:\n"+message );
            t1 = System.currentTimeMillis();
        }
        // An unrecognised code falls to the empty default, leaving response as the empty string.
        switch( connectionType ) {
            case HTTP:
                response = sendHttp( message );
                break;
            case TCP:
                response = null;
                break;
            default:

        }
        if( displayMessages ) {
            // Milliseconds are divided by 1000, so 1250 ms prints as 1.25 sec.
            double t = (System.currentTimeMillis() - t1)/1000d;
            System.out.println ( "RESPONSE("+t+" sec.):\n"+response+"\n-----------" );
        }
        return response;
    }

    /**
     * <p>Sends a request/message and returns the response.
     */
    public InputStream sendGetStream( String message ) throws ConnectionParameterException, UnableToPingEsrimapException, IOException {


        // Snapshot of the shared counter; a nonzero value at entry makes this call increment
        // Esrimap.reserved once a non-TCP response has been turned into a stream.
        int local_count = requestCount;
        String response = "";
        double t1 = 0;
        if( displayMessages ) {
            System.out.println ( "-----------\nREQUEST:\n"+message );
            t1 = System.currentTimeMillis();
        }
        // Unlike send, this logs every request through Esrimap's debug writer whatever
        // displayMessages is set to.
        Esrimap.writeDebugMsg("-----------\nREQUEST:\n"+message);
        switch( connectionType ) {
            case HTTP:
                response = sendHttp( message );
                break;
            case TCP:

                // Opens a link to host and port and wraps it in a proxy for the named service; the
                // request is set in UTF-8 before the channel is requested.
                BaseEsrimapLink ael = new BaseEsrimapLink(host, port);
                ServiceProxy sp = new CoreEsrimapProxy(service, null, ael, true);
                sp.setRequest(message, encoding);
                StatelessChannel channel = null;
                try{
                    channel = sp.getChannel();
                }catch (Exception exp){

                    // Any failure while getting the channel is reported as this generic
                    // IOException, without the original exception attached.
                    throw new IOException("Internal WFS connector error. Code 0001");
                }
                // The output stream is opened, the request is sent, and then the reply stream is
                // taken, in that order. The stream is returned at once, so the TCP path skips the
                // response logging and the Esrimap.reserved update below, and the caller must
                // close it.
                channel.openOutputStream();
                channel.sendRequest();
                InputStream results = channel.getInputStream();
                return results;

            default:

        }
        if( displayMessages ) {
            double t = (System.currentTimeMillis() - t1)/1000d;
            System.out.println ( "RESPONSE("+t+" sec.):\n"+response+"\n-----------" );
        }

        // The string response is wrapped as UTF-8 bytes, so callers read both paths as a stream.
        InputStream inStrm = new ByteArrayInputStream(response.getBytes(encoding));
        if (local_count != 0){
            Esrimap.reserved++;
        }

        return (inStrm);
    }

    /**
     * <p>Set the host for the connection.
     *
     */
    public void setHost( String host ) {
        this.host = host;
    }

    /**
     * <p>Get the host.
     *
     */
    public String getHost() {
        return host;
    }

    /**
     * <p>Set the port for the connection.
     *
     */
    public void setPort( int port ) {
        this.port = port;
    }

    /**
     * <p>Get the port.
     *
     */
    public int getPort() {
        return port;
    }

    /**
     * <p>Set the service name for the connection.
     *
     */
    public void setService( String service ) {
        this.service = service;
    }

    /**
     * <p>Get the service name.
     *
     */
    public String getService() {
        return service;
    }

    /**
     * <p>Set the protocol to be used for the connection.
     *
     * @see #TCP
     * @see #HTTP
     */
    public void setConnectionType( int connectionType ) {
        // No range check is made: any int is stored, and codes other than TCP and HTTP fall to the
        // default branch in send and sendGetStream.
        this.connectionType = connectionType;
    }

    /**
     * <p>Set the protocol to be used for the connection.
     */
    public void setConnectionType( String connectionType ) throws ConnectionParameterException {
        // A null argument throws NullPointerException from toUpperCase before the lookup; an
        // unknown name such as "FTP" raises ConnectionParameterException and leaves the current
        // type unchanged.
        Integer i = (Integer)connectionTypes.get( connectionType.toUpperCase() );
        if( i==null ) {
            throw( new ConnectionParameterException("Protocol not recognized: "+connectionType) );
        } else {
            setConnectionType( i.intValue() );
        }
    }

    /**
     * <p>Get current protocol.
     */
    public int getConnectionType() {
        return connectionType;
    }

    /**
     * <p>Set the username  to be used for the connection.
     *
     */
    public void setUsername( String username ) {
        this.username= username;
    }

    /**
     * <p>Get username.
     *
     */
    public String getUsername() {
        return username;
    }

    /**
     * <p>Set the password to be used for the connection.
     *
     */
    public void setPassword( String password ) {
        this.password=password;
    }

    /**
     * <p>Get password.
     *
     */
    public String getPassword() {
        return password;
    }

    /**
     * <p>Set the URL for HTTP request.
     *
     */
    public void setUrl(URL url) {
        this.url=url;
    }

    /**
     * <p>Get the URL for HTTP request.
     *
     */
    public URL getUrl() {
        return url;
    }

    /**
     * <p>Sets whether requests and responses are printed to the console.
     */
    public void setDisplayMessages( boolean displayMessages ) {
        this.displayMessages = displayMessages;
    }

    /**
     * <p>Returns whether requests and responses are printed to the console.
     */
    public boolean getDisplayMessages() {
        return displayMessages;
    }

    private String sendHttp( String message ) throws ConnectionParameterException, UnableToPingEsrimapException {
        String result = null;

	return result;
    }

    private void initDefaults() {

        displayMessages = false;
    }

}
