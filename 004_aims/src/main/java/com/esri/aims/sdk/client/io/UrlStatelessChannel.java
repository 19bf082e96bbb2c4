/*
 * Each channel opens one URLConnection to the proxy's URL and builds an Authenticator from the
 * proxy's credentials and the Esrimap's auth type. The secure streams wrap the connection's own
 * streams, while the plain streams are EsrimapInputStream and EsrimapOutputStream objects that
 * share that authenticator and are registered with the proxy. The proxy's custom-stream flag
 * decides on both paths whether Esrimap-specific handling is added. Login shows the call order:
 * write the request on the secure output stream, then read the reply.
 */
package com.esri.aims.sdk.client.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

final class UrlStatelessChannel implements StatelessChannel {

    /**
     * Creates an input stream for reading from the host
     * @return an InputStream
     * @throws IOException
     */
    public InputStream getSecureInputStream() throws IOException {
        InputStream in = connection.getInputStream();

        // With the custom-stream flag set, the raw reply is first passed through an
        // EsrimapInputStream with its message center turned on, before the secure wrapper.
        if (BaseEsrimapSimpleServiceProxy.readCustomStream(serviceProxy)) {
            InputStream e = new EsrimapInputStream(in);
            ((EsrimapInputStream)e).useMessageCenter(true);
            in =  e;
        }
        FilterInputStream fin = new EsrimapSecureInputStream(in);
        // The result is buffered unless it already is a BufferedInputStream.
        if (!(fin instanceof BufferedInputStream))
            fin = new BufferedInputStream(fin);

        return fin;
    }

    /**
     * Creates an input stream for reading from the host
     * @return an InputStream
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException {
        FilterInputStream in = new EsrimapInputStream(serviceProxy.getServiceName(), authenticator, BaseEsrimapSimpleServiceProxy.readCustomStream(serviceProxy));
        // Asking for input drops the stored output stream, so the field only refers to an output
        // stream created since the last input request.
        outputStream = null;
        if (!(in instanceof BufferedInputStream))
            in = new BufferedInputStream(in);
        serviceProxy.registerInputStream(in);
        return in;
    }

    /**
     * Creates an output stream for writing to the host
     * @return an EsrimapSecureOutputStream
     * @throws IOException
     */
    public EsrimapSecureOutputStream getSecureOutputStream() throws IOException {
        return new EsrimapSecureOutputStream(connection.getOutputStream());
    }

    /**
     * Create a non-secure output stream for writing from the host
     * @return an OutputStream
     * @throws IOException
     */
    public OutputStream getOutputStream() throws IOException {
        // The authenticator is told whether custom handling is allowed before the output stream
        // that uses it is built.
        authenticator.allowCustomHandling(BaseEsrimapSimpleServiceProxy.readCustomStream(serviceProxy));
        outputStream = new EsrimapOutputStream(BaseEsrimapSimpleServiceProxy.readCustomStream(serviceProxy), authenticator);
        FilterOutputStream out = outputStream;

        if (!(out instanceof BufferedOutputStream))
            out = new BufferedOutputStream(out);
        serviceProxy.registerOutputStream(out);
        return out;
    }

    private final BaseEsrimapSimpleServiceProxy serviceProxy;
    URLConnection connection;
    Authenticator authenticator;
    EsrimapOutputStream outputStream;

    UrlStatelessChannel(BaseEsrimapSimpleServiceProxy serviceProxy, SimpleServiceProxy simpleServiceProxy) throws IOException {
        this.serviceProxy = serviceProxy;
        // Caches are off so each request reaches the host; output is enabled so a request body can
        // be written.
        connection = BaseEsrimapSimpleServiceProxy.readURL(serviceProxy).openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true); // default
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/axl");

        // The auth type comes from the Esrimap and the username and password from the proxy's own
        // fields.
        authenticator = new Authenticator(simpleServiceProxy,
                                          connection,
                                          BaseEsrimapSimpleServiceProxy.readEsrimap(serviceProxy).getAuthType(),
                                          serviceProxy._username,
                                          serviceProxy._password);
    }
}
