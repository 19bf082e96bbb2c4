package com.esri.aims.mtier.io.tcp.util;

public interface ServiceProxy {
    /**
     * Returns a channel over which socket communication
     * occurs with this service.
     *
     * @return the communication channel for this service.
     * @exception Exception unable to create the channel.
     */
    StatelessChannel getChannel() throws Exception;


    /**
     * Sets the name of this service.
     *
     * @param serviceName the service name.
     *
     * @param customServiceName the custom service name.
     */
    void setServiceName(String serviceName, String customServiceName);


    /**
     * Sets the request string for this service.
     *
     * @param request the request string for this service.
     */
    void setRequest(String request);


    /**
     * Sets the request string and encoding for this service.
     *
     * @param request the request string for this service.
     *
     * @param encoding the encoding to be used when transmitting the request
     *                 to the server.
     */
    void setRequest(String request, String encoding);


    /**
     * Sets the header string.
     */
    void setHeader(String header);


    /**
     * Returns the service name for this service reference.
     *
     * @return the service name.
     */
    String getServiceName();


    /**
     * Returns the custom service name for this service reference.
     *
     * @return the custom service name.
     */
    String getCustomServiceName();


    /**
     * Returns the request string for this service reference.
     *
     * @return the request string.
     */
    String getRequest();


    /**
     * Returns the encoding for this service reference.
     *
     * @return the encoding.
     */
    String getEncoding();
}
