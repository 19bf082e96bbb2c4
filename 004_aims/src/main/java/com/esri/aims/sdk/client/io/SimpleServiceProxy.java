package com.esri.aims.sdk.client.io;

import java.io.IOException;

/**
 *
 *  All services running in the host can be accessed through
 *  a SimpleServiceProxy object.
 *
 *  @see BaseEsrimapSimpleServiceProxy  an implementation of this interface
 *       suitable for communicating to host services via the HTTP or HTTPS
 *       protocol
 */
public interface SimpleServiceProxy  {

    /**
     * get a string representation of the service proxy
     * @return a string describing the proxy
     */
    public String toString();

    /**
     * get the username used to authenicate the user of services
     * @return the username
     */
    public String getUsername();

    /**
     * get the password used to authenicate the user of services
     * @return the password
     */
    public String getPassword();

    /**
     * set the username used to authenicate the user
     * @param value the username to be used on requests to the host
     */
    public void setUsername(String value);

    /**
     * set the password used to authenicate the user
     * @param value the password to be used on requests the the host
     */
    public void setPassword(String value);

    /**
     * Deactivates all functionality of the service
     * in preparation to garbage collection or in
     * response to communication errors.
     */
    public void cancel();

    /**
     * get the name of the underlying host service
     * @return  the service name
     */
    public String getServiceName();

    /**
     * set the name of the underlying host service
     * @param value the service name
     */
    public void setServiceName(String value);

    /**
     * get information about the service
     * @return a string describing the service
     * @throws IOException
     */
    public String getServiceInfo() throws IOException;

    /**
     * Get a StatelessChannel for communication with the service
     * represented by the SimpleServiceProxy
     * @return  a StatelessChannel
     * @throws IOException
     */
    StatelessChannel getChannel() throws IOException;
}
