package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.client.io.Authenticator;
import com.esri.aims.sdk.client.io.EsrimapInputStream;
import com.esri.aims.sdk.client.io.EsrimapOutputStream;
import com.esri.aims.sdk.client.io.EsrimapSecureOutputStream;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.util.Resource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Stateless channel to an ESRI map service over a URL connection.
 */
final class EsrimapChannel implements StatelessChannel{
  //======================================================= FIELDS ===========/

  /**
   *  Service proxy that owns this channel.
   */
  private final BaseEsrimapServiceProxy service;

  /**
   *  Authenticator for the connection.
   */
  Authenticator authenticator;

  /**
   *  Output stream of the current request; cleared once the response is read.
   */
  EsrimapOutputStream outputStream;

  /**
   *  The connection between the server proxy and the Image server.
   */
  URLConnection connection;

  //=============================================================== I/O =======/

  /**
   * Secure input is not supported by this channel.
   */
  public InputStream getSecureInputStream()
  throws UnsupportedOperationException, IOException {
    String message =
      Resource.formatMessage0("SecureInputStreamNotSupported");
    throw new UnsupportedOperationException(message);
  } // getSecureInputStream()

  /**
   * Returns the buffered response of the server to the previous request.
   *
   * @return  input stream for reading the response of the Web server.
   * @exception java.io.IOException
   */
  public InputStream getInputStream() throws IOException {
    // The response stream is built from the service name, the authenticator and the connection
    // options of the owning proxy.
    FilterInputStream respStream = null;
    respStream = new EsrimapInputStream(service.getServiceName(),
                                        authenticator,
                                        BaseEsrimapServiceProxy.accessConnectionOptions(service));
    // Reading the response ends the request, so the pending output stream is cleared.
    outputStream = null;
    // Buffering is added only when the stream is not already a BufferedInputStream.
    if (!(respStream instanceof BufferedInputStream)) {
      respStream = new BufferedInputStream(respStream);
    } // unbuffered input stream
    // The stream is registered with the owning proxy, which thereby tracks it.
    service.registerInputStream(respStream);
    return respStream;
  } // getInputStream()

  /**
   * Secure output is not supported by this channel.
   */
  public EsrimapSecureOutputStream getSecureOutputStream()
  throws UnsupportedOperationException, IOException {
    String message =
      Resource.formatMessage0("SecureOutputStreamNotSupported");
    throw new UnsupportedOperationException(message);
  }

  /**
   * Returns a buffered output stream for sending a request to the server.
   */
  public OutputStream getOutputStream() throws IOException {
    // Custom handling is enabled on the authenticator before each request stream is created, using
    // the current connection options.
    authenticator.allowCustomHandling(BaseEsrimapServiceProxy.accessConnectionOptions(service));
    outputStream = new EsrimapOutputStream(BaseEsrimapServiceProxy.accessConnectionOptions(service), authenticator);
    FilterOutputStream result = outputStream;
    if (!(result instanceof BufferedOutputStream)) {
      result = new BufferedOutputStream(result);
    }
    // The returned, possibly buffered, stream is registered with the owning proxy.
    service.registerOutputStream(result);
    return result;
  } // getOutputStream()

  /**
   * Opens and configures the connection to the given URL and creates its
   * authenticator.
   *
   * @param  url URL of the service.
   */
  private void open(ServiceProxy serviceProxy,
                            URL url) throws IOException {
    System.out.println("EsrimapServiceProxy: <"
                        + url.toExternalForm() + ">");
    // Only the connection is opened here; connect has not yet been called.
    connection = url.openConnection();
    // The following lines must appear before this URL connection 'connect()' call
    // because they are meaningless afterwards.
    connection.setUseCaches(false);
    connection.setDoInput(true);
    connection.setDoOutput(true);
    connection.setRequestProperty
                  ("Content-Type", "text/axl");
    // The authenticator is created after the connection is configured and uses the proxy's
    // authentication type and credentials.
    authenticator = new Authenticator(serviceProxy,
                                      connection,
                                      BaseEsrimapServiceProxy.accessServiceInfo(service).getAuthType(),
                                      service._username,
                                      service._password);
  }

  //==================================================== LIFE CYCLE ==========/
  //------------------------------------------------------ Construction -----/

  /**
   * Creates a channel to the given custom service. The connection is
   * created in the constructor.
   * @throws IOException of the 'openConnection' method of 'URL' had an
   * exception.
   */
  EsrimapChannel(BaseEsrimapServiceProxy bespo,
  ServiceProxy serviceProxy, String service)
      throws IOException {
    this.service = bespo;
    StringBuffer url = BaseEsrimapServiceProxy.accessRequestUrl(bespo);
    BaseEsrimapServiceProxy.appendServiceParameters(bespo, url);
    url.append('&');
    // The custom service name is URL-encoded and appended as a parameter between the service and
    // request parameters.
    url.append(URLEncoder.encode
               ("CustomService"));
    url.append('=');
    url.append(URLEncoder.encode(service));
    BaseEsrimapServiceProxy.appendRequestParameters(bespo, url);
    open(serviceProxy, new URL(url.toString()));
  } // EsrimapChannel(BaseEsrimapServiceProxy, ServiceProxy, String)

  /**
   * Creates a channel to the service URL of the proxy. The connection is
   * created in the constructor.
   * @throws IOException
   */
  EsrimapChannel(BaseEsrimapServiceProxy bespo,
  ServiceProxy serviceProxy)
      throws IOException {
    this.service = bespo;
    open(serviceProxy, BaseEsrimapServiceProxy.accessServiceUrl(bespo));
  } // EsrimapChannel(BaseEsrimapServiceProxy, ServiceProxy)
} // EsrimapChannel
