package com.esri.aims.sdk.client.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 *  Provides a mechanism for communication with the host.
 *  A communication stream is implemented via two streams.  One
 *  in the the input directin and one in the output direction.
 *
 *
 *  @see SocketStatelessChannel
 *  @see UrlStatelessChannel
 */
public interface StatelessChannel {

    /**
     * Creates an input stream for reading from the host
     * @return an InputStream
     * @throws IOException
     */
    public InputStream getSecureInputStream() throws IOException;

    /**
     * Creates an output stream for writing to the host
     * @return an EsrimapSecureOutputStream
     * @throws IOException
     */
    public EsrimapSecureOutputStream getSecureOutputStream() throws IOException;

    /**
     * Creates a non-secure input stream for reading from the host
     * @return an InputStream
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException;

    /**
     * Create a non-secure output stream for writing from the host
     * @return an OutputStream
     * @throws IOException
     */
    public OutputStream getOutputStream() throws IOException;

}
