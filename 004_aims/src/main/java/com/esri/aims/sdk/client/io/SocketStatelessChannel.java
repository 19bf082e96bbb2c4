package com.esri.aims.sdk.client.io;

import com.esri.aims.sdk.util.Resource;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 *
 *  Instances of this class are used by BaseSocketServiceProxy
 *  to communicate with host services using SDK services.
 *
 */
class SocketStatelessChannel implements StatelessChannel {

    /**
     * Creates an input stream for reading from the host
     * @return an InputStream
     * @throws IOException
     */
    public InputStream getSecureInputStream() throws IOException {
        // Sockets support only the plain streams, so both secure getters always throw.
        throw new IOException(Resource.formatMessage0("NotImplementedException"));
    }


    /**
     * Creates an input stream for reading from the host
     * @return an InputStream
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException {
        // Each call wraps the same socket input stream anew and registers the wrapper with the
        // proxy.
        DataInputStream in = new DataInputStream(socket.getInputStream());
        serviceProxy.registerInputStream(in);
        return in;
    }

    /**
     * Creates an output stream for writing to the host
     * @return an EsrimapSecureOutputStream
     * @throws IOException
     */
    public EsrimapSecureOutputStream getSecureOutputStream() throws IOException {
        throw new IOException(Resource.formatMessage0("NotImplementedException"));
    }

    /**
     * Create a non-secure output stream for writing from the host
     * @return an OutputStream
     * @throws IOException
     */
    public OutputStream getOutputStream() throws IOException {
        // Every call returns the one stream made in the constructor and registers it with the
        // proxy again.
        serviceProxy.registerOutputStream(outputStream);
        return outputStream;
    }

    // private

    private final BaseSocketServiceProxy serviceProxy; // the proxy who created the channel
    private Socket socket;
    private DataOutputStream outputStream;

    /**
     * The socket connects during construction, so a failed connect throws IOException from here.
     */
    SocketStatelessChannel(BaseSocketServiceProxy serviceProxy) throws IOException {
        this.serviceProxy = serviceProxy;
        socket = new Socket(BaseSocketServiceProxy.readHostname(serviceProxy), BaseSocketServiceProxy.readPort(serviceProxy));
        boolean connected = false;
        try {
        // Closing the stream ends the request only; the socket stays open for the reply.
        outputStream = new DataOutputStream(socket.getOutputStream()) {
            public void close() throws IOException { flush(); socket.shutdownOutput(); }
        };
        // The opening handshake is a 4-byte big-endian char count followed by the name. writeBytes
        // sends the low byte of each char, so "map" goes out as 00 00 00 03 'm' 'a' 'p'.
        outputStream.writeInt(serviceProxy.getServiceName().length());
        outputStream.writeBytes(serviceProxy.getServiceName());
        connected = true;
        } finally {
            if (!connected) {
                socket.close();
            }
        }
    }


}
